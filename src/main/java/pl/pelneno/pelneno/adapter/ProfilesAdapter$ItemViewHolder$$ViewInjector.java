/*
 * Binds the seven views of a profile row onto an ItemViewHolder by resource id, and reset clears
 * all of them again. Each view is first looked up as required and then cast to the type of the
 * field it fills.
 */
package pl.pelneno.pelneno.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pl.pelneno.pelneno.R;

public class ProfilesAdapter$ItemViewHolder$$ViewInjector<T extends ProfilesAdapter.ItemViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the inflated layout has no view with
    // this id; castView converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.profile_SwipeLayout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.profile_SwipeLayout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.profile_imgPhoto, "field 'imgPhoto'");
    target.imgPhoto = finder.castView(view, R.id.profile_imgPhoto, "field 'imgPhoto'");
    view = finder.findRequiredView(source, R.id.profile_imgType, "field 'imgType'");
    target.imgType = finder.castView(view, R.id.profile_imgType, "field 'imgType'");
    view = finder.findRequiredView(source, R.id.profile_txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.profile_txtName, "field 'txtName'");
    view = finder.findRequiredView(source, R.id.profile_ProgressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.profile_ProgressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.profile_btnRemove, "field 'btnRemove'");
    target.btnRemove = finder.castView(view, R.id.profile_btnRemove, "field 'btnRemove'");
    view = finder.findRequiredView(source, R.id.profile_imgNext, "field 'imgNext'");
    target.imgNext = finder.castView(view, R.id.profile_imgNext, "field 'imgNext'");
  }

  /**
   * Clearing every field drops the holder's references to the row's views.
   */
  @Override public void reset(T target) {
    target.swipeLayout = null;
    target.imgPhoto = null;
    target.imgType = null;
    target.txtName = null;
    target.progressWheel = null;
    target.btnRemove = null;
    target.imgNext = null;
  }
}
