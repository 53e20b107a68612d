/*
 * Binds the loading row's progress wheel onto a LoadingViewHolder by resource id; reset clears the
 * reference.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class PhotosAdapter$LoadingViewHolder$$ViewInjector<T extends PhotosAdapter.LoadingViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error raised when the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.loading_ProgressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.loading_ProgressWheel, "field 'progressWheel'");
  }

  @Override public void reset(T target) {
    target.progressWheel = null;
  }
}
