/*
 * Binds the health menu layout to MenuActivity. The base injector runs first, then the photo
 * button is stored in btnPhoto, and each of six buttons gets a click listener that calls the
 * matching activity method. Every lookup uses findRequiredView, so the layout must contain all six
 * IDs. Each listener is a ButterKnife DebouncingOnClickListener, which ignores rapid repeat
 * clicks. reset clears only the stored field.
 */
package pl.pelneno.pelneno.ui.health;

import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class MenuActivity$$ViewInjector<T extends pl.pelneno.pelneno.ui.health.MenuActivity> extends pl.pelneno.pelneno.base.BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Inherited views from BaseActivity are bound before this screen's own views.
    super.inject(finder, target, source);

    View view;
    // One lookup serves both the btnPhoto field and its click listener; the description text names
    // both for the error ButterKnife raises if the ID is missing.
    view = finder.findRequiredView(source, R.id.menu_btnPhoto, "field 'btnPhoto' and method 'onPhotoClick'");
    target.btnPhoto = finder.castView(view, R.id.menu_btnPhoto, "field 'btnPhoto'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onPhotoClick();
        }
      });
    // From here on only listeners are attached, and the reused view variable holds each button in
    // turn without keeping it in a field.
    view = finder.findRequiredView(source, R.id.menu_btnVaccinations, "method 'onVaccinationsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onVaccinationsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_btnTicks, "method 'onTicksClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onTicksClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_btnDewormings, "method 'onDewormingsClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onDewormingsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_btnVet, "method 'onVetClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onVetClick();
        }
      });
    view = finder.findRequiredView(source, R.id.menu_btnWeight, "method 'onWeightClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View view
        ) {
          target.onWeightClick();
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    // btnPhoto is the only stored field, so it is the only one cleared; the click listeners stay
    // on their views.
    target.btnPhoto = null;
  }
}
