/*
 * Binds the recyclerView field of an ItemsActivity after the base activity's views are bound, and
 * clears it again on reset. findRequiredView fails with the given field description when the
 * layout lacks R.id.recyclerView.
 */
package pl.pelneno.pelneno.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class ItemsActivity$$ViewInjector<T extends ItemsActivity> extends BaseActivity$$ViewInjector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        super.inject(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    }

    @Override
    public void reset(T target) {
        super.reset(target);

        target.recyclerView = null;
    }
}
