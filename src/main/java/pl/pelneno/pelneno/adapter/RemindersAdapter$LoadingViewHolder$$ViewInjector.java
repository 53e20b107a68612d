/*
 * Fills the progress wheel of the reminders list's loading row from its view; findRequiredView
 * fails naming 'progressWheel' if the id is missing, and reset clears the reference.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;

import pl.pelneno.pelneno.R;

// Generated code from Butter Knife. Do not modify!
public class RemindersAdapter$LoadingViewHolder$$ViewInjector<T extends RemindersAdapter.LoadingViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_ProgressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.loading_ProgressWheel, "field 'progressWheel'");
  }

  @Override public void reset(T target) {
    target.progressWheel = null;
  }
}
