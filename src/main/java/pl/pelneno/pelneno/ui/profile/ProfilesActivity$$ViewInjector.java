/*
 * Binds ProfilesActivity's RecyclerView field after BaseActivity's bindings and clears it again in
 * reset.
 */
package pl.pelneno.pelneno.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class ProfilesActivity$$ViewInjector<T extends pl.pelneno.pelneno.ui.profile.ProfilesActivity> extends pl.pelneno.pelneno.base.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description when the layout has no recyclerView id.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.recyclerView = null;
  }
}
