/*
 * Binds MenuActivity's photo button to its field and routes clicks on the photo, info, health,
 * reminders and gallery buttons to the matching handlers.
 */
package pl.pelneno.pelneno.ui.profile;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;

public class MenuActivity$$ViewInjector<T extends pl.pelneno.pelneno.ui.profile.MenuActivity> extends pl.pelneno.pelneno.base.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The BaseActivity bindings run first, then this screen's own.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description if the id is missing, so every button
    // listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.menu_btnPhoto, "field 'btnPhoto' and method 'onPhotoClick'");
    target.btnPhoto = finder.castView(view, R.id.menu_btnPhoto, "field 'btnPhoto'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // cannot open two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btnInfo, "method 'onInfoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btnHealth, "method 'onHealthClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onHealthClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btnReminders, "method 'onRemindersClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onRemindersClick();
      }
    });
    view = finder.findRequiredView(source, R.id.menu_btnGallery, "method 'onGalleryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onGalleryClick();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Drops the button reference so the activity no longer holds the view after reset.
    target.btnPhoto = null;
  }
}
