/*
 * Binds a GalleryActivity's viewPager field to the view with that id after the base injector runs,
 * and nulls it in reset. A missing or mistyped view makes findRequiredView or castView throw.
 */
package pl.pelneno.pelneno.ui.profile.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class GalleryActivity$$ViewInjector<T extends GalleryActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.viewPager = null;
  }
}
