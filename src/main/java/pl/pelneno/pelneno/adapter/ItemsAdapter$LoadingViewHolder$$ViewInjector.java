/*
 * Binds the single progress wheel of the loading row to its holder by id, and clears it on reset;
 * a layout without that id makes the lookup fail.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;

import pl.pelneno.pelneno.R;

public class ItemsAdapter$LoadingViewHolder$$ViewInjector<T extends ItemsAdapter.LoadingViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView( source, R.id.loading_ProgressWheel, "field 'progressWheel'" );
    target.progressWheel = finder.castView( view, R.id.loading_ProgressWheel, "field 'progressWheel'" );
  }

  @Override public void reset(T target) {
    target.progressWheel = null;
  }
}
