/*
 * Shows the reminders of one pet profile in a list and opens the matching health screen when a
 * reminder is tapped. The profile arrives as a parceled extra; without it the screen closes at
 * once. Each onResume installs a fresh, empty RemindersAdapter. That adapter asks for data through
 * nextResult, which calls the API and passes the items, or null, back to it with onNewResult.
 */
package pl.pelneno.pelneno.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.InjectView;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.RemindersAdapter;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.api.model.base.Items;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.ui.health.deworming.DewormingsActivity;
import pl.pelneno.pelneno.ui.health.tick.TicksActivity;
import pl.pelneno.pelneno.ui.health.vaccination.VaccinationsActivity;
import pl.pelneno.pelneno.ui.health.vet.VetsActivity;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RemindersActivity extends BaseActivity implements RemindersAdapter.RemindersListener {

    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Replaced on every resume; nextResult's callbacks always write into the current instance.
     */
    RemindersAdapter mAdapter;
    private Profile mProfile;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_reminders);
        initBrand(R.color.reminder, R.drawable.alert_white);
        initBack();

        // The same "EXTRA_PROFILE" key is used when the health screens below are started.
        mProfile = Parcels.unwrap(getIntent().getParcelableExtra(EXTRA_PROFILE));
        // Finishing inside onCreate makes Android skip onResume, so the adapter never starts
        // without a profile.
        if (mProfile == null) {
            finish();
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new empty adapter on each resume reloads the list whenever the user returns, for
        // example from a health screen.
        mAdapter = new RemindersAdapter(this, new ArrayList<>(), 1, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onReminderClick(Reminder reminder) {
        // Reminder types not listed here leave activity null, so the tap does nothing.
        Class<?> activity = null;
        switch (reminder.getType()) {
            case Reminder.REMINDER_TYPE_VACCINATION:
                activity = VaccinationsActivity.class;
                break;
            case Reminder.REMINDER_TYPE_TICK:
                activity = TicksActivity.class;
                break;
            case Reminder.REMINDER_TYPE_DEWORMING:
                activity = DewormingsActivity.class;
                break;
            case Reminder.REMINDER_TYPE_VET:
                activity = VetsActivity.class;
                break;
        }
        if (activity != null) {
            Intent intent = new Intent(this, activity);
            intent.putExtra(EXTRA_PROFILE, Parcels.wrap(mProfile));
            startActivity(intent);
        }
    }

    @Override
    public void nextResult(int offset) {
        ApiService.getReminders(mProfile, new ApiCallback<Items<Reminder>>(this) {
            @Override
            public void cleanup(RetrofitError error) {
                super.cleanup(error);
                // When cleanup runs, the adapter receives null in place of items.
                mAdapter.onNewResult(null);
            }

            @Override
            public void success(Items<Reminder> items, Response response) {
                super.success(items, response);
                mAdapter.onNewResult(items);
            }
        });
    }
}
