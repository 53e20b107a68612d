/*
 * Binds BaseActivity's toolbar and progress fields to views found by id when ButterKnife.inject
 * runs. Both lookups are optional, so a layout without either view leaves that field null; reset
 * sets both back to null.
 */
package pl.pelneno.pelneno.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class BaseActivity$$ViewInjector<T extends BaseActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findOptionalView(source, R.id.toolbar, null);
        // castView casts to Toolbar and reports an error naming the field if the view with that id
        // is of another type.
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findOptionalView(source, R.id.progress, null);
        target.progress = view;
    }

    @Override public void reset(T target) {
        target.toolbar = null;
        target.progress = null;
    }
}
