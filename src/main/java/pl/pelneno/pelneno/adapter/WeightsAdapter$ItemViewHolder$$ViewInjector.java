/*
 * Fills a weight row's holder: super first sets the base holder's fields, then the value and date
 * text views are found and cast. reset clears the base fields through super, then these two.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

// Generated code from Butter Knife. Do not modify!
public class WeightsAdapter$ItemViewHolder$$ViewInjector<T extends WeightsAdapter.ItemViewHolder> extends ItemsAdapter$BaseItemViewHolder$$ViewInjector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_txtValue, "field 'txtValue'");
    target.txtValue = finder.castView(view, R.id.item_txtValue, "field 'txtValue'");
    view = finder.findRequiredView(source, R.id.item_txtDate, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.item_txtDate, "field 'txtDate'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.txtValue = null;
    target.txtDate = null;
  }
}
