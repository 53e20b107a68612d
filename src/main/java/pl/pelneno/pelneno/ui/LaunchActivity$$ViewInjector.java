/*
 * Binds the imgSplash field of a LaunchActivity after the base activity's views, finding it by
 * R.id.launch_imgSplash. On reset it sets the field back to null, so the view is not held after
 * unbinding.
 */
package pl.pelneno.pelneno.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class LaunchActivity$$ViewInjector<T extends LaunchActivity> extends BaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.launch_imgSplash, "field 'imgSplash'");
        target.imgSplash = finder.castView(view, R.id.launch_imgSplash, "field 'imgSplash'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.imgSplash = null;
    }
}
