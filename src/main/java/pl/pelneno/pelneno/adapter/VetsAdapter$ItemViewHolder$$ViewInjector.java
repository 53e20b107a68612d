/*
 * Fills a vet row's holder. The base injector runs first for the inherited fields, then the value,
 * date and alarm views are looked up by id and cast, failing if an id is missing. reset nulls the
 * inherited fields through super and then these three.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

// Generated code from Butter Knife. Do not modify!
public class VetsAdapter$ItemViewHolder$$ViewInjector<T extends VetsAdapter.ItemViewHolder> extends ItemsAdapter$BaseItemViewHolder$$ViewInjector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.item_txtValue, "field 'txtValue'");
    target.txtValue = finder.castView(view, R.id.item_txtValue, "field 'txtValue'");
    view = finder.findRequiredView(source, R.id.item_txtDate, "field 'txtDate'");
    target.txtDate = finder.castView(view, R.id.item_txtDate, "field 'txtDate'");
    view = finder.findRequiredView(source, R.id.item_imgAlarm, "field 'imgAlarm'");
    target.imgAlarm = finder.castView(view, R.id.item_imgAlarm, "field 'imgAlarm'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.txtValue = null;
    target.txtDate = null;
    target.imgAlarm = null;
  }
}
