/*
 * Binds the detail screen's views and listeners. Each view is looked up in the given source by id,
 * cast to its field's type and stored on the target activity. The clickable views and reminder
 * checkboxes get listeners that forward to the activity's handler methods. The base class binding
 * runs first, and reset later clears every field so the activity no longer holds the views.
 */
package pl.pelneno.pelneno.ui.health;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.base.BaseActivity$$ViewInjector;

/**
 * The type parameter lets every subclass of DetailActivity reuse this binding.
 */
public class DetailActivity$$ViewInjector<T extends DetailActivity> extends BaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs the parent binding first so the base activity's views are in place before these.
    super.inject(finder, target, source);

    View view;
    // findRequiredView fails when the id is not in the layout, so every view bound here must exist
    // in the content layout. The description string names the field and method it serves, for use
    // in that error.
    view = finder.findRequiredView(source, R.id.health_ScrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.health_ScrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.health_txtName, "field 'txtName'");
    target.txtName = finder.castView(view, R.id.health_txtName, "field 'txtName'");
    // The same view serves as both field and click target, and the description covers both.
    view = finder.findRequiredView(source, R.id.health_txtDate, "field 'txtDate' and method 'onChangeDateClick'");
    target.txtDate = finder.castView(view, R.id.health_txtDate, "field 'txtDate'");
    // Clicks go through DebouncingOnClickListener, which drops repeated clicks in quick
    // succession, so a double tap opens only one picker.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.health_txtNextDateTitle, "field 'txtNextDateTitle'");
    target.txtNextDateTitle = finder.castView(view, R.id.health_txtNextDateTitle, "field 'txtNextDateTitle'");
    view = finder.findRequiredView(source, R.id.health_txtNextDate, "field 'txtNextDate' and method 'onChangeNextDateClick'");
    target.txtNextDate = finder.castView(view, R.id.health_txtNextDate, "field 'txtNextDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeNextDateClick();
        }
      });
    view = finder.findRequiredView(source, R.id.health_txtNextTime, "field 'txtNextTime' and method 'onChangeNextTimeClick'");
    target.txtNextTime = finder.castView(view, R.id.health_txtNextTime, "field 'txtNextTime'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChangeNextTimeClick();
        }
      });
    // Yes and No forward to onReminderYesClick and onReminderNoClick, which show or hide the
    // reminders panel.
    view = finder.findRequiredView(source, R.id.health_btnReminderYes, "field 'btnReminderYes' and method 'onReminderYesClick'");
    target.btnReminderYes = finder.castView(view, R.id.health_btnReminderYes, "field 'btnReminderYes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReminderYesClick();
        }
      });
    view = finder.findRequiredView(source, R.id.health_btnReminderNo, "field 'btnReminderNo' and method 'onReminderNoClick'");
    target.btnReminderNo = finder.castView(view, R.id.health_btnReminderNo, "field 'btnReminderNo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onReminderNoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.health_Reminders, "field 'reminders'");
    // The reminders panel is stored as a plain View, so no cast is needed.
    target.reminders = view;
    // All six reminder checkboxes share one handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.health_ckbReminderWeek, "field 'ckbReminderWeek' and method 'onReminderCheckedChanged'");
    target.ckbReminderWeek = finder.castView(view, R.id.health_ckbReminderWeek, "field 'ckbReminderWeek'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          // The changed button is cast to CheckBox and passed on. The new state p1 is not
          // forwarded, so the handler reads it from the view.
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.health_ckbReminder3days, "field 'ckbReminder3days' and method 'onReminderCheckedChanged'");
    target.ckbReminder3days = finder.castView(view, R.id.health_ckbReminder3days, "field 'ckbReminder3days'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.health_ckbReminder1day, "field 'ckbReminder1day' and method 'onReminderCheckedChanged'");
    target.ckbReminder1day = finder.castView(view, R.id.health_ckbReminder1day, "field 'ckbReminder1day'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.health_ckbReminder3hours, "field 'ckbReminder3hours' and method 'onReminderCheckedChanged'");
    target.ckbReminder3hours = finder.castView(view, R.id.health_ckbReminder3hours, "field 'ckbReminder3hours'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.health_ckbReminder1hour, "field 'ckbReminder1hour' and method 'onReminderCheckedChanged'");
    target.ckbReminder1hour = finder.castView(view, R.id.health_ckbReminder1hour, "field 'ckbReminder1hour'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.health_ckbReminderOnTime, "field 'ckbReminderOnTime' and method 'onReminderCheckedChanged'");
    target.ckbReminderOnTime = finder.castView(view, R.id.health_ckbReminderOnTime, "field 'ckbReminderOnTime'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1
        ) {
          target.onReminderCheckedChanged(finder.<CheckBox>castParam(p0, "onCheckedChanged", 0, "onReminderCheckedChanged", 0));
        }
      });
  }

  /**
   * Clears each field set in inject, after the base class resets its own, so the activity keeps no
   * references to the views.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.scrollView = null;
    target.txtName = null;
    target.txtDate = null;
    target.txtNextDateTitle = null;
    target.txtNextDate = null;
    target.txtNextTime = null;
    target.btnReminderYes = null;
    target.btnReminderNo = null;
    target.reminders = null;
    target.ckbReminderWeek = null;
    target.ckbReminder3days = null;
    target.ckbReminder1day = null;
    target.ckbReminder3hours = null;
    target.ckbReminder1hour = null;
    target.ckbReminderOnTime = null;
  }
}
