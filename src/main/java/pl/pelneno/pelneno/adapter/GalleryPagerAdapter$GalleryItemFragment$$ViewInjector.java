/*
 * Binds the photo view and progress wheel of a gallery page fragment by id when the fragment
 * injects its inflated view, and nulls both on reset; a missing view makes the lookup fail.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;

import pl.pelneno.pelneno.R;

public class GalleryPagerAdapter$GalleryItemFragment$$ViewInjector<T extends GalleryPagerAdapter.GalleryItemFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView( source, R.id.gallery_imgPhoto, "field 'imgPhoto'" );
    target.imgPhoto = finder.castView( view, R.id.gallery_imgPhoto, "field 'imgPhoto'" );

    view = finder.findRequiredView( source, R.id.gallery_Progress, "field 'progressWheel'" );
    target.progressWheel = finder.castView( view, R.id.gallery_Progress, "field 'progressWheel'" );
  }

  @Override public void reset(T target) {
    target.imgPhoto = null;
    target.progressWheel = null;
  }
}
