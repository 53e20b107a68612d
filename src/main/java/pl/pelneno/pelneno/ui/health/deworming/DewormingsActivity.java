/*
 * Lists one profile's deworming records and opens DewormingActivity to add or edit a record.
 * ItemsActivity holds the list logic; this class supplies the adapter, the paged fetch, the remove
 * request and the intents. DewormingChangedEvent posts on the bus reach the adapter while the
 * screen is registered, from onCreate to onDestroy.
 */
package pl.pelneno.pelneno.ui.health.deworming;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.DewormingsAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Deworming;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.DewormingChangedEvent;
import pl.pelneno.pelneno.ui.ItemsActivity;

public class DewormingsActivity extends ItemsActivity<Deworming, DewormingsAdapter> {

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_deworming, R.color.deworming, R.drawable.parasite, R.string.health_item_remove_error);
        getBus().register(this);
    }

    @Override
    protected DewormingsAdapter createAdapter() {
        // The list starts empty and is filled by nextResult pages and bus events.
        return new DewormingsAdapter(this, new ArrayList<Deworming>(), 1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    @Subscribe
    public void dewormingChanged(DewormingChangedEvent event) {
        // TYPE_UPDATED updates the existing row. Any other type is treated as a new item, so a
        // removal event would add the item instead.
        if (event.getType() == ChangedEvent.TYPE_UPDATED) {
            getAdapter().onUpdatedItem(event.getItem());
        } else {
            getAdapter().onNewItem(event.getItem());
        }
    }

    @Override
    public void onAddClick() {
        // Only the profile is passed, so the detail screen gets no existing record; onItemClick
        // also adds EXTRA_ITEM.
        Intent intent = new Intent(this, DewormingActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(Deworming item) {
        Intent intent = new Intent(this, DewormingActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        intent.putExtra(EXTRA_ITEM, Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected void removeItemApiCall(Deworming item) {
        // The remove callback is built with the item being removed.
        ApiService.removeDeworming(getProfile(), item, createRemoveApiCallback(item));
    }

    @Override
    public void nextResult(int offset) {
        // Requests one page of at most BaseModel.LIMIT records starting at the given offset;
        // results go to the base class's next-result callback.
        ApiService.getDewormings(getProfile(), BaseModel.LIMIT, offset, getNextResultApiCallback());
    }
}
