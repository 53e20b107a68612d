/*
 * Fills in the weight-specific hooks of ItemsActivity: the adapter, the API calls that fetch a
 * page and delete an entry, and the screen opened to add or edit one. WeightActivity does the
 * editing and posts a WeightChangedEvent, which the subscription here applies to the adapter. That
 * works only while the activity stays registered on the bus, from onCreate until onDestroy.
 */
package pl.pelneno.pelneno.ui.health.weight;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.WeightsAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Weight;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.WeightChangedEvent;
import pl.pelneno.pelneno.ui.ItemsActivity;

/**
 * List screen for a profile's weights, paged from the API and refreshed from WeightChangedEvent
 * on the bus. A removal is posted as a TYPE_REMOVED event, so the profile's weight row follows.
 */
public class WeightsActivity extends ItemsActivity<Weight, WeightsAdapter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passes the title, brand colour, icon and the toast shown when a removal fails.
        super.onCreate(savedInstanceState, R.string.title_weight,
                R.color.weight, R.drawable.weight,
                R.string.health_item_remove_error);
        // Registered after the base setup, so events arrive only once the adapter exists.
        getBus().register(this);
    }

    @Override
    protected WeightsAdapter createAdapter() {
        return new WeightsAdapter(this, new ArrayList<Weight>(), 1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that a closed screen gets no more events.
        getBus().unregister(this);
    }

    /**
     * TYPE_UPDATED replaces the matching entry and TYPE_NEW adds one; removals were already
     * applied here.
     */
    @Subscribe
    public void weightChanged(WeightChangedEvent event) {
        // TYPE_REMOVED falls through both branches and changes nothing.
        if (event.getType() == ChangedEvent.TYPE_UPDATED) {
            getAdapter().onUpdatedItem(event.getItem());
        } else if (event.getType() == ChangedEvent.TYPE_NEW) {
            getAdapter().onNewItem(event.getItem());
        }
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, WeightActivity.class);
        // Passing the profile makes WeightActivity save through the API rather than only post to
        // the bus.
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(Weight item) {
        Intent intent = new Intent(this, WeightActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        // The extra item makes WeightActivity edit it and post TYPE_UPDATED.
        intent.putExtra(EXTRA_ITEM, Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected void removeItemApiCall(Weight item) {
        ApiService.removeWeight(getProfile(), item, createRemoveApiCallback(item));
    }

    @Override
    protected void afterItemRemoved(Weight item) {
        // This screen's own subscriber ignores the event, so the list is not touched twice.
        getBus().post(new WeightChangedEvent(item, ChangedEvent.TYPE_REMOVED));
    }

    @Override
    public void nextResult(int offset) {
        // Fetches one page of BaseModel.LIMIT weights starting at the offset that the base class
        // gives.
        ApiService.getWeights(getProfile(), BaseModel.LIMIT, offset, getNextResultApiCallback());
    }
}
