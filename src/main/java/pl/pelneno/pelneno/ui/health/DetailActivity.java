/*
 * Provides the shared add and edit screen for a pet's health record of type T. Subclasses supply
 * the item factory, the add and update API calls and the change event. The item and its profile
 * arrive as wrapped intent extras. The item is copied into the form, and every picker, reminder
 * button and checkbox writes straight back into that same object. Both date fields share one
 * picker callback, so a field records which date the next result belongs to. Saving validates the
 * item and sends it to the add or update call; the callback swaps in the server's copy and posts a
 * change event on the bus.
 */
package pl.pelneno.pelneno.ui.health;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.base.HealthItem;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.ui.DatePickerFragment;
import pl.pelneno.pelneno.ui.TimePickerFragment;
import pl.pelneno.pelneno.widget.CustomEditText;
import pl.pelneno.pelneno.widget.DrawableTextView;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The activity itself listens to both picker dialogs. E is the event type posted after a
 * successful save.
 */
abstract public class DetailActivity<T extends HealthItem, E extends ChangedEvent<T>> extends BaseActivity
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Values for mDateUpdateType, telling onDateSet whether a picked date belongs to the item's
     * date or to its next date.
     */
    private static final int DATE = 0;
    private static final int NEXT_DATE = 1;

    @InjectView(R.id.health_ScrollView)
    ScrollView scrollView;
    @InjectView(R.id.health_txtName)
    CustomEditText txtName;
    @InjectView(R.id.health_txtDate)
    TextView txtDate;
    @InjectView(R.id.health_txtNextDateTitle)
    TextView txtNextDateTitle;
    @InjectView(R.id.health_txtNextDate)
    DrawableTextView txtNextDate;
    @InjectView(R.id.health_txtNextTime)
    DrawableTextView txtNextTime;
    @InjectView(R.id.health_btnReminderYes)
    Button btnReminderYes;
    @InjectView(R.id.health_btnReminderNo)
    Button btnReminderNo;
    @InjectView(R.id.health_Reminders)
    View reminders;
    @InjectView(R.id.health_ckbReminderWeek)
    CheckBox ckbReminderWeek;
    @InjectView(R.id.health_ckbReminder3days)
    CheckBox ckbReminder3days;
    @InjectView(R.id.health_ckbReminder1day)
    CheckBox ckbReminder1day;
    @InjectView(R.id.health_ckbReminder3hours)
    CheckBox ckbReminder3hours;
    @InjectView(R.id.health_ckbReminder1hour)
    CheckBox ckbReminder1hour;
    @InjectView(R.id.health_ckbReminderOnTime)
    CheckBox ckbReminderOnTime;

    /**
     * Profile the item belongs to, passed to both API calls; without it the screen closes at once.
     */
    private Profile mProfile;
    /**
     * The item being edited. Every control writes into it directly, and a successful save replaces
     * it with the object returned by the server.
     */
    private T mItem;

    /**
     * Set just before a date picker is shown and read when its result arrives, because both date
     * fields use the same picker and the same onDateSet.
     */
    private int mDateUpdateType;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_item;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes the save action to onSaveClick and leaves every other item to the base class; the
     * save case always reports the event as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        boolean result = true;

        switch (id) {
            case R.id.menu_item_save:
                onSaveClick();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Takes the place of the plain onCreate(Bundle): it runs super.onCreate itself, then applies
     * the subclass's title, branding and texts. The last three arguments are string resource ids
     * for the name hint, the date hint and the next-date heading.
     */
    public void onCreate(Bundle savedInstanceState, int titleResId, int colorResId, int drawableResId, int nameHintResId, int dateHintResId, int nextDateTitleResId) {
        super.onCreate(savedInstanceState);
        setTitle(titleResId);
        initBrand(colorResId, drawableResId);
        initBack();

        txtName.setHint(nameHintResId);
        txtDate.setHint(dateHintResId);
        txtNextDateTitle.setText(nextDateTitleResId);

        // The reminder panel starts hidden with No selected; updateValues changes this only when
        // the loaded item already has reminders.
        btnReminderNo.setSelected(true);
        btnReminderYes.setSelected(false);
        reminders.setVisibility(View.GONE);

        mItem = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ITEM));
        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));

        // Without a profile there is nothing to save against, so the activity closes without
        // filling the form.
        if (mProfile == null) {
            finish();
        } else {
            // A null item means a new record, and the navigation arrow then just closes the
            // screen, replacing whatever listener initBack set.
            if (mItem == null) {
                getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }

            // Fills the form from the item, or creates a fresh item when there is none, so mItem
            // is non-null for every handler after this point.
            updateValues();
        }
    }

    /**
     * Opens the shared date picker preset to the item's current date when it has one; the result
     * comes back through onDateSet.
     */
    @OnClick(R.id.health_txtDate)
    public void onChangeDateClick() {
        Bundle arguments = new Bundle();
        if (mItem.hasDate()) {
            arguments.putString(DatePickerFragment.EXTRA_DATE, mItem.getDate());
        }

        // Must be set before the picker shows, because onDateSet reads it to choose which field
        // the result updates.
        mDateUpdateType = DATE;

        DialogFragment fragment = new DatePickerFragment();
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "datePicker");
    }

    @OnClick(R.id.health_txtNextDate)
    public void onChangeNextDateClick() {
        Bundle arguments = new Bundle();
        if (mItem.hasNextDate()) {
            arguments.putString(DatePickerFragment.EXTRA_DATE, mItem.getNextDate());
        }

        mDateUpdateType = NEXT_DATE;

        DialogFragment fragment = new DatePickerFragment();
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "datePicker");
    }

    /**
     * The time can only be edited once a next date exists, because onTimeSet rebuilds the value
     * from the date part of the next date. The result comes back through onTimeSet.
     */
    @OnClick(R.id.health_txtNextTime)
    public void onChangeNextTimeClick() {
        if (!mItem.hasNextDate()) {
            showToast(R.string.health_date_error);
            return;
        }

        Bundle arguments = new Bundle();
        if (mItem.hasNextDate()) {
            arguments.putString(TimePickerFragment.EXTRA_TIME, mItem.getNextDateTimePart());
        }

        DialogFragment fragment = new TimePickerFragment();
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "nextTimePicker");
    }

    /**
     * Builds a yyyy-MM-dd string from the picker values. Month and day are padded to two digits
     * and the year is used as given, so month index 2 and day 7 become "03" and "07".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String y = String.valueOf(year);
        // The picker's month is zero-based, so 1 is added: index 0 becomes "1", then "01" after
        // padding.
        String m = String.valueOf(monthOfYear + 1);
        String d = String.valueOf(dayOfMonth);

        if (m.length() == 1) {
            m = "0" + m;
        }

        if (d.length() == 1) {
            d = "0" + d;
        }

        String date = y + "-" + m + "-" + d;

        // For the plain date only the date string is stored.
        if (mDateUpdateType == DATE) {
            txtDate.setText(date);
            mItem.setDate(date);
        } else {
            // The next date also carries a time. An existing time part is kept; otherwise noon is
            // used, giving the date followed by " 12:00:00".
            if (mItem.hasNextDate()) {
                date += " " + mItem.getNextDateTimePart();
            } else {
                date += " 12:00:00";
            }

            mItem.setNextDate(date);
            txtNextDate.setText(mItem.getNextDatePart());
            txtNextTime.setText(mItem.getNextDateTimePart());

            // A next date that is not in the future cannot carry reminders, so reminders are
            // switched off and cleared.
            if (!mItem.isNextDateInFuture()) onReminderNoClick();
        }
    }

    /**
     * Formats the picked time as HH:mm:ss with seconds always "00". For example, hour 9 and minute
     * 5 give "09:05:00", which is then joined to the existing date part of the next date.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        String h = String.valueOf(hourOfDay);
        String m = String.valueOf(minute);
        String s = "00";

        if (h.length() == 1) {
            h = "0" + h;
        }

        if (m.length() == 1) {
            m = "0" + m;
        }

        String time = h + ":" + m + ":" + s;

        String date = mItem.getNextDatePart() + " " + time;
        mItem.setNextDate(date);

        txtNextTime.setText(mItem.getNextDateTimePart());

        // Same rule as in onDateSet: a next date now in the past turns reminders off.
        if (!mItem.isNextDateInFuture()) onReminderNoClick();
    }

    /**
     * Copies the item into the form. Each setChecked may fire onReminderCheckedChanged, which only
     * adds or removes the matching token, so the item's reminder list stays as it was.
     */
    private void updateValues() {
        if (mItem != null) {
            if (mItem.hasName()) {
                txtName.setText(mItem.getName());
            }

            if (mItem.hasDate()) {
                txtDate.setText(mItem.getDate());
            }

            if (mItem.hasNextDate()) {
                txtNextDate.setText(mItem.getNextDatePart());
                txtNextTime.setText(mItem.getNextDateTimePart());

                // These reminder tokens must match the ones used in onReminderCheckedChanged.
                if (mItem.hasReminder()) {
                    btnReminderNo.setSelected(false);
                    btnReminderYes.setSelected(true);
                    reminders.setVisibility(View.VISIBLE);
                    ckbReminderWeek.setChecked(mItem.hasReminder("week"));
                    ckbReminder3days.setChecked(mItem.hasReminder("3days"));
                    ckbReminder1day.setChecked(mItem.hasReminder("1day"));
                    ckbReminder3hours.setChecked(mItem.hasReminder("3hours"));
                    ckbReminder1hour.setChecked(mItem.hasReminder("1hour"));
                    ckbReminderOnTime.setChecked(mItem.hasReminder("ontime"));
                } else {
                    // No reminders (or "none"): every box is unchecked, as after onReminderNoClick.
                    ckbReminderWeek.setChecked(false);
                    ckbReminder3days.setChecked(false);
                    ckbReminder1day.setChecked(false);
                    ckbReminder3hours.setChecked(false);
                    ckbReminder1hour.setChecked(false);
                    ckbReminderOnTime.setChecked(false);
                }
            } else {
                // With no next date, reminders are shown as off and every box is unchecked.
                btnReminderNo.setSelected(true);
                btnReminderYes.setSelected(false);
                reminders.setVisibility(View.GONE);
                ckbReminderWeek.setChecked(false);
                ckbReminder3days.setChecked(false);
                ckbReminder1day.setChecked(false);
                ckbReminder3hours.setChecked(false);
                ckbReminder1hour.setChecked(false);
                ckbReminderOnTime.setChecked(false);
            }
        } else {
            // No item was passed, so the subclass creates one. Its reminder list is set to an
            // empty list so the checkbox handler and onSaveClick can call getReminder() on it.
            mItem = createItem();

            mItem.setReminder(new ArrayList<String>());

            btnReminderNo.setSelected(true);
            btnReminderYes.setSelected(false);
            reminders.setVisibility(View.GONE);
        }
    }

    /**
     * Reminders need a date, a next date and a next date still in the future. Each failed
     * condition shows its own message and leaves the panel closed.
     */
    @OnClick(R.id.health_btnReminderYes)
    public void onReminderYesClick() {
        if (!mItem.hasDate()) {
            showToast(R.string.health_date_error);
            return;
        }

        if (!mItem.hasNextDate()) {
            showToast(R.string.health_reminder_date_error);
            return;
        }

        if (!mItem.isNextDateInFuture()) {
            showToast(R.string.health_past_date_error);
            return;
        }

        btnReminderNo.setSelected(false);
        btnReminderYes.setSelected(true);
        reminders.setVisibility(View.VISIBLE);

        // The scroll is delayed by 500 ms so the panel that was just made visible has been laid
        // out before scrolling to the bottom.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 500);
    }

    /**
     * Also called from onDateSet and onTimeSet when the next date is no longer in the future.
     */
    @OnClick(R.id.health_btnReminderNo)
    public void onReminderNoClick() {
        btnReminderNo.setSelected(true);
        btnReminderYes.setSelected(false);
        reminders.setVisibility(View.GONE);

        // Replaces the reminder list with an empty one, then refreshes the form from the item,
        // which first takes the name typed so far.
        mItem.setReminder(new ArrayList<String>());
        mItem.setName(txtName.getText().toString());

        updateValues();
    }

    @OnCheckedChanged({
            R.id.health_ckbReminderWeek, R.id.health_ckbReminder3days, R.id.health_ckbReminder1day,
            R.id.health_ckbReminder3hours, R.id.health_ckbReminder1hour, R.id.health_ckbReminderOnTime
    })
    public void onReminderCheckedChanged(CheckBox view) {
        // Maps the checkbox to its reminder token and keeps the item's list in step with it;
        // checking a box never adds a token twice.
        boolean isChecked = view.isChecked();
        String type = "";

        switch (view.getId()) {
            case R.id.health_ckbReminderWeek:
                type = "week";
                break;
            case R.id.health_ckbReminder3days:
                type = "3days";
                break;
            case R.id.health_ckbReminder1day:
                type = "1day";
                break;
            case R.id.health_ckbReminder3hours:
                type = "3hours";
                break;
            case R.id.health_ckbReminder1hour:
                type = "1hour";
                break;
            case R.id.health_ckbReminderOnTime:
                type = "ontime";
                break;
        }

        if (!isChecked) {
            mItem.getReminder().remove(type);
        } else if (!mItem.hasReminder(type)) {
            mItem.getReminder().add(type);
        }
    }

    /**
     * Checks run in order: name, date, then reminders. An item with reminders needs a next date
     * that is still in the future.
     */
    private void onSaveClick() {
        hideKeyboard();

        // The name is read from the field now (and before onReminderNoClick refreshes the form),
        // because unlike the other controls the text field does not write into the item as it
        // changes.
        mItem.setName(txtName.getText().toString());

        if (!mItem.hasName()) {
            showToast(R.string.health_name_error);
            return;
        }

        if (!mItem.hasDate()) {
            showToast(R.string.health_date_error);
            return;
        }

        if (mItem.hasReminder() && (!mItem.hasNextDate() || !mItem.isNextDateInFuture())) {
            showToast(R.string.health_reminder_date_error);
            return;
        }

        showProgress();

        // Drops a "none" token from the reminder list, if it holds one, before sending.
        mItem.getReminder().remove("none");

        // isNew picks between the update and add calls; both receive the same profile and item.
        if (!mItem.isNew()) {
            updateApiCall(mProfile, mItem, mUpdateApiCallback);
        } else {
            addApiCall(mProfile, mItem, mAddApiCallback);
        }
    }

    /**
     * Returns the empty item used when no item extra was passed.
     */
    abstract protected T createItem();
    /**
     * Builds the event posted on the bus after a save; type is TYPE_NEW after an add and
     * TYPE_UPDATED after an update.
     */
    abstract protected E produceChangedEvent(T item, int type);

    /**
     * Subclasses send the item to the server and report the outcome through the given callback.
     */
    abstract protected void addApiCall(Profile profile, T item, ApiCallback<T> apiCallback);
    abstract protected void updateApiCall(Profile profile, T item, ApiCallback<T> apiCallback);

    /**
     * Handles the update response. The codes 400 and 404 are passed to the constructor together
     * with the activity, and failure shows a validation or not-found message for them.
     */
    private ApiCallback<T> mUpdateApiCallback = new ApiCallback<T>(this, new int[]{
            HttpURLConnection.HTTP_BAD_REQUEST,
            HttpURLConnection.HTTP_NOT_FOUND}) {
        @Override
        public void success(T t, Response response) {
            super.success(t, response);

            // The server's copy replaces the local item, so later edits and saves work on it.
            mItem = t;

            getBus().post(produceChangedEvent(mItem, ChangedEvent.TYPE_UPDATED));

            // The screen stays open after an update.
            hideProgress();
        }

        @Override
        public void failure(int code, RetrofitError error) {
            super.failure(code, error);
            if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                showToast(R.string.health_error_validation);
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                showToast(R.string.health_error_notfound);
            }
        }
    };

    /**
     * Works like the update callback, but a successful add posts TYPE_NEW and closes the screen.
     */
    private ApiCallback<T> mAddApiCallback = new ApiCallback<T>(this, new int[]{
            HttpURLConnection.HTTP_BAD_REQUEST,
            HttpURLConnection.HTTP_NOT_FOUND}) {
        @Override
        public void success(T t, Response response) {
            super.success(t, response);

            mItem = t;

            getBus().post(produceChangedEvent(mItem, ChangedEvent.TYPE_NEW));

            finish();
        }

        @Override
        public void failure(int code, RetrofitError error) {
            super.failure(code, error);
            if (code == HttpURLConnection.HTTP_BAD_REQUEST) {
                showToast(R.string.health_error_validation);
            } else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                showToast(R.string.health_error_notfound);
            }
        }
    };
}
