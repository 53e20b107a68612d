/*
 * Adds or edits one weight: its value and date. With a profile (EXTRA_PROFILE) the weight is saved
 * through the API; opened from InfoActivity for a profile not yet saved, it has no profile and the
 * weight goes back through the bus only. Either way a WeightChangedEvent follows, TYPE_UPDATED for
 * a weight passed in as EXTRA_ITEM and TYPE_NEW for a new one, and the screen closes.
 */
package pl.pelneno.pelneno.ui.health.weight;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import java.net.HttpURLConnection;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Weight;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.WeightChangedEvent;
import pl.pelneno.pelneno.ui.DatePickerFragment;
import pl.pelneno.pelneno.widget.CustomEditText;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WeightActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @InjectView(R.id.weight_txtValue)
    CustomEditText txtValue;
    @InjectView(R.id.weight_txtDate)
    TextView txtDate;

    private Profile mProfile;
    private Weight mWeight;
    /**
     * TYPE_UPDATED when a weight was passed in to be edited, TYPE_NEW for a new one: the type of
     * the posted event.
     */
    private int mEventType;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_weight;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_save:
                onSaveClick();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_weight);
        initBrand(R.color.weight, R.drawable.weight);
        initBack();

        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        mWeight = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_ITEM));

        if (mWeight == null) {
            mWeight = new Weight();
            mEventType = ChangedEvent.TYPE_NEW;
        } else {
            txtValue.setText(String.valueOf(mWeight.getWeight()));
            txtDate.setText(mWeight.getDate());
            mEventType = ChangedEvent.TYPE_UPDATED;
        }
    }

    @OnClick(R.id.weight_txtDate)
    public void onDateClick() {
        Bundle arguments = new Bundle();
        if (mWeight.hasDate()) {
            arguments.putString(DatePickerFragment.EXTRA_DATE, mWeight.getDate());
        }

        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(arguments);
        fragment.show(getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
        mWeight.setDate(date);
        txtDate.setText(date);
    }

    /**
     * The value must be a number above 0 (a decimal comma is taken too) and the date set.
     */
    private void onSaveClick() {
        hideKeyboard();

        double value = 0;
        try {
            value = Double.parseDouble(txtValue.getText().toString().replace(',', '.'));
        } catch (NumberFormatException e) {
            // left at 0, which is refused below
        }

        if (value <= 0) {
            showToast(R.string.weight_error_value);
            return;
        }
        if (!mWeight.hasDate()) {
            showToast(R.string.weight_error_date);
            return;
        }
        mWeight.setWeight(value);

        if (mProfile == null) {
            getBus().post(new WeightChangedEvent(mWeight, mEventType));
            finish();
        } else if (mWeight.isNew()) {
            ApiService.addWeight(mProfile, mWeight, mSaveApiCallback);
        } else {
            ApiService.updateWeight(mProfile, mWeight, mSaveApiCallback);
        }
    }

    private ApiCallback<Weight> mSaveApiCallback = new ApiCallback<Weight>(this, new int[]{
            HttpURLConnection.HTTP_BAD_REQUEST,
            HttpURLConnection.HTTP_NOT_FOUND}) {
        @Override
        public void success(Weight weight, Response response) {
            super.success(weight, response);
            getBus().post(new WeightChangedEvent(weight, mEventType));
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
