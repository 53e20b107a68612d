/*
 * Paged list of a profile's vaccinations. The adapter starts empty and asks for pages through
 * nextResult, which calls ApiService.getVaccinations and passes the result to the base class's
 * next-result callback. Add and row taps open VaccinationActivity, and saves made there return as
 * a VaccinationChangedEvent that updates or inserts a row. Deletion runs through
 * ApiService.removeVaccination with a callback built for the removed item.
 */
package pl.pelneno.pelneno.ui.health.vaccination;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.VaccinationsAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Vaccination;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.VaccinationChangedEvent;
import pl.pelneno.pelneno.ui.ItemsActivity;

public class VaccinationsActivity extends
        ItemsActivity<Vaccination, VaccinationsAdapter> {

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_vaccination,
                R.color.vaccination, R.drawable.vaccination,
                R.string.health_item_remove_error);
        // Registered from onCreate to onDestroy, so events posted while VaccinationActivity is on
        // top still reach this list's adapter.
        getBus().register(this);
    }

    @Override
    protected VaccinationsAdapter createAdapter() {
        // As in the tick list, the list starts empty with a total of 1, so the adapter's single
        // loading row requests the first page.
        return new VaccinationsAdapter(this, new ArrayList<Vaccination>(),
                1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    /**
     * TYPE_UPDATED replaces the matching entry; every other type is added as a new entry.
     */
    @Subscribe
    public void vaccinationChanged(VaccinationChangedEvent event) {
        if (event.getType() == ChangedEvent.TYPE_UPDATED) {
            getAdapter().onUpdatedItem(event.getItem());
        } else {
            getAdapter().onNewItem(event.getItem());
        }
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, VaccinationActivity.class);
        // Only the profile is passed. Unlike onItemClick, no EXTRA_ITEM is sent, so
        // VaccinationActivity gets no vaccination to start from.
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(Vaccination item) {
        Intent intent = new Intent(this, VaccinationActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        intent.putExtra(EXTRA_ITEM, Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected void removeItemApiCall(Vaccination item) {
        // The item also goes to createRemoveApiCallback, so the callback is tied to this row.
        ApiService.removeVaccination(getProfile(), item,
                createRemoveApiCallback(item));
    }

    @Override
    public void nextResult(int offset) {
        // The offset is forwarded as received, and each request is capped at BaseModel.LIMIT
        // vaccinations.
        ApiService.getVaccinations(getProfile(), BaseModel.LIMIT, offset,
                getNextResultApiCallback());
    }
}
