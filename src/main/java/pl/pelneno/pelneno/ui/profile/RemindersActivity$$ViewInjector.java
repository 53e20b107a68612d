/*
 * Binds a RemindersActivity's recyclerView field to the view with that id after the base injector
 * runs, and nulls it in reset. A missing or mistyped view makes findRequiredView or castView
 * throw.
 */
package pl.pelneno.pelneno.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class RemindersActivity$$ViewInjector<T extends RemindersActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.recyclerView = null;
  }
}
