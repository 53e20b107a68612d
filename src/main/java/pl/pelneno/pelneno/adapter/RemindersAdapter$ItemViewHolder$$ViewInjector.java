/*
 * Looks up the type icon, name text and alarm text views of a reminder row and assigns them to an
 * ItemViewHolder; reset nulls all three.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

// Generated code from Butter Knife. Do not modify!
public class RemindersAdapter$ItemViewHolder$$ViewInjector<T extends RemindersAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the layout lacks the id, and
    // castView casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.item_imgType, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.item_imgType, "field 'imgType'");
    view = finder.findRequiredView(source, R.id.item_txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.item_txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.item_txtAlarm, "field 'txtAlarm'");
    target.txtAlarm = finder.castView(view, R.id.item_txtAlarm, "field 'txtAlarm'");
  }

  @Override public void reset(T target) {
    target.imgType = null;
    target.txtName = null;
    target.txtAlarm = null;
  }
}
