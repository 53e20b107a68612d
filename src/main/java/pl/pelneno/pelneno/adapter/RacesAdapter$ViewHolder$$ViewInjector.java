/*
 * Binds the race name TextView of a list row into a RacesAdapter view holder, and on reset clears
 * it so the holder stops referencing the row's view.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class RacesAdapter$ViewHolder$$ViewInjector<T extends RacesAdapter.ViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.race_txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.race_txtName, "field 'txtName'");
  }

  @Override public void reset(T target) {
    target.txtName = null;
  }
}
