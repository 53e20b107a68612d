/*
 * Binds a RacesActivity's container, recyclerView and quickScroll fields to the views with
 * matching ids, and clears them again in reset.
 */
package pl.pelneno.pelneno.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.andraskindler.quickscroll.QuickScroll;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

public class RacesActivity$$ViewInjector<T extends RacesActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The base injector binds its own fields first. findRequiredView throws when an id is absent,
    // and castView throws when the view has the wrong type.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.races_Container, "field 'container'");
    target.container = (RelativeLayout) finder.castView(view, R.id.races_Container, "field 'container'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.races_QuickScroll, "field 'quickScroll'");
    target.quickScroll = (QuickScroll) finder.castView(view, R.id.races_QuickScroll, "field 'quickScroll'");
  }

  @Override public void reset(T target) {
    // Nulling the fields releases the activity's hold on its views.
    super.reset(target);

    target.container = null;
    target.recyclerView = null;
    target.quickScroll = null;
  }
}
