/*
 * Binds InfoActivity's container, photo button and progress wheel to its views after the base
 * class binds its own, failing if any view is missing. Taps on the photo button go to onPhotoClick
 * through a debouncing listener. reset clears the three fields again.
 */
package pl.pelneno.pelneno.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class InfoActivity$$ViewInjector<T extends InfoActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.info_Container, "field 'container'");
    target.container = finder.castView(view, R.id.info_Container, "field 'container'");
    view = finder.findRequiredView(source, R.id.info_btnPhoto, "field 'btnPhoto' and method 'onPhotoClick'");
    target.btnPhoto = finder.castView(view, R.id.info_btnPhoto, "field 'btnPhoto'");
    // The debouncing listener drops rapid repeat taps, so the photo action dialog is not opened
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onPhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.info_PhotoProgress, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.info_PhotoProgress, "field 'progressWheel'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.container = null;
    target.btnPhoto = null;
    target.progressWheel = null;
  }
}
