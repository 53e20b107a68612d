/*
 * Routes clicks on AddActivity's dog and cat buttons to their handlers after the base activity's
 * views are bound.
 */
package pl.pelneno.pelneno.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

/**
 * Each listener reaches the handlers only through target, so the activity keeps no reference to
 * these views.
 */
public class AddActivity$$ViewInjector<T extends AddActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // ButterKnife's findRequiredView throws when the layout has no add_btnDog view; the text
    // passed names the handler in that error.
    view = finder.findRequiredView(source, R.id.add_btnDog, "method 'onDogClick'");
    // DebouncingOnClickListener drops further clicks, on any debounced view, until the main looper
    // re-enables them, so a quick second tap on either button starts no second InfoActivity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDogClick();
      }
    });
    view = finder.findRequiredView(source, R.id.add_btnCat, "method 'onCatClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onCatClick();
      }
    });
  }
}
