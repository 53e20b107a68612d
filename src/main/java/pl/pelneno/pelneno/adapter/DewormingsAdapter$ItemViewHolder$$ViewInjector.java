/*
 * Binds the value, date and alarm views of a deworming row holder by their ids, after the shared
 * row views, and clears them again on reset; a missing required view makes the lookup fail.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class DewormingsAdapter$ItemViewHolder$$ViewInjector<T extends DewormingsAdapter.ItemViewHolder> extends ItemsAdapter$BaseItemViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding fills the swipe layout, type image, progress wheel, remove button and
    // next arrow that this row also uses.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView( source, R.id.item_txtValue, "field 'txtValue'" );
    target.txtValue = finder.castView( view, R.id.item_txtValue, "field 'txtValue'" );

    view = finder.findRequiredView( source, R.id.item_txtDate, "field 'txtDate'" );
    target.txtDate = finder.castView( view, R.id.item_txtDate, "field 'txtDate'" );

    view = finder.findRequiredView( source, R.id.item_imgAlarm, "field 'imgAlarm'" );
    target.imgAlarm = finder.castView( view, R.id.item_imgAlarm, "field 'imgAlarm'" );
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.txtValue = null;
    target.txtDate = null;
    target.imgAlarm = null;
  }
}
