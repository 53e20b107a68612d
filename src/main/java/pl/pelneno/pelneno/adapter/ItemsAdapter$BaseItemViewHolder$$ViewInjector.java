/*
 * Binds the five views every list row shares (swipe layout, type image, progress wheel, remove
 * button and next arrow) into a BaseItemViewHolder, and nulls them on reset. Row-specific
 * injectors call inject and reset here first and then handle their own fields, and each lookup
 * fails when the row layout lacks the id.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.daimajia.swipe.SwipeLayout;
import com.pnikosis.materialishprogress.ProgressWheel;

import pl.pelneno.pelneno.R;

public class ItemsAdapter$BaseItemViewHolder$$ViewInjector<T extends ItemsAdapter.BaseItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView( source, R.id.item_SwipeLayout, "field 'swipeLayout'" );
    target.swipeLayout = finder.castView( view, R.id.item_SwipeLayout, "field 'swipeLayout'" );

    view = finder.findRequiredView( source, R.id.item_imgType, "field 'imgType'" );
    target.imgType = finder.castView( view, R.id.item_imgType, "field 'imgType'" );

    view = finder.findRequiredView( source, R.id.item_ProgressWheel, "field 'progressWheel'" );
    target.progressWheel = finder.castView( view, R.id.item_ProgressWheel, "field 'progressWheel'" );

    view = finder.findRequiredView( source, R.id.item_btnRemove, "field 'btnRemove'" );
    target.btnRemove = finder.castView( view, R.id.item_btnRemove, "field 'btnRemove'" );

    view = finder.findRequiredView( source, R.id.item_imgNext, "field 'imgNext'" );
    target.imgNext = finder.castView( view, R.id.item_imgNext, "field 'imgNext'" );
  }

  /**
   * Resetting drops the references so a detached row no longer holds its views.
   */
  @Override public void reset(T target) {
    target.swipeLayout = null;
    target.imgType = null;
    target.progressWheel = null;
    target.btnRemove = null;
    target.imgNext = null;
  }
}
