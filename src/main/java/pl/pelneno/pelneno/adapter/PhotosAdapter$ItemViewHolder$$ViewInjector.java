/*
 * Binds the photo row's image and progress wheel onto an ItemViewHolder by resource id, and reset
 * clears both references again.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class PhotosAdapter$ItemViewHolder$$ViewInjector<T extends PhotosAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id; castView
    // converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.gallery_imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.gallery_imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.gallery_ProgressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.gallery_ProgressWheel, "field 'progressWheel'");
  }

  @Override public void reset(T target) {
    target.imgPhoto = null;
    target.progressWheel = null;
  }
}
