/*
 * Binds WeightActivity's value field and date text after the base activity's views; a tap on the
 * date goes to onDateClick. reset clears both fields again.
 */
package pl.pelneno.pelneno.ui.health.weight;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class WeightActivity$$ViewInjector<T extends WeightActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.weight_txtValue, "field 'txtValue'");
    target.txtValue = finder.castView(view, R.id.weight_txtValue, "field 'txtValue'");
    view = finder.findRequiredView(source, R.id.weight_txtDate, "field 'txtDate' and method 'onDateClick'");
    target.txtDate = finder.castView(view, R.id.weight_txtDate, "field 'txtDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onDateClick();
      }
    });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.txtValue = null;
    target.txtDate = null;
  }
}
