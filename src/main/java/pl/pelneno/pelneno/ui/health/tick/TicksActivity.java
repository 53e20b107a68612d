/*
 * Paged list of a profile's ticks. The adapter starts empty and pulls pages through nextResult,
 * which fetches them with ApiService.getTicks and hands them to the base class's next-result
 * callback. Tapping add or a row opens TickActivity. Changes saved there come back as a
 * TickChangedEvent, which updates or inserts a row in the adapter. Removal goes through
 * ApiService.removeTick.
 */
package pl.pelneno.pelneno.ui.health.tick;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.TicksAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Tick;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.TickChangedEvent;
import pl.pelneno.pelneno.ui.ItemsActivity;

public class TicksActivity extends ItemsActivity<Tick, TicksAdapter> {

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_tick, R.color.tick, R.drawable.tick,
                R.string.health_item_remove_error);
        // The bus is joined in onCreate and left in onDestroy, not onResume and onPause, so events
        // posted while TickActivity covers this screen still reach the adapter.
        getBus().register(this);
    }

    @Override
    protected TicksAdapter createAdapter() {
        // A total of 1 gives one loading row, which asks for the first page.
        return new TicksAdapter(this, new ArrayList<Tick>(),
                1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    @Subscribe
    public void tickChanged(TickChangedEvent event) {
        // Any type other than TYPE_UPDATED is inserted as a new row, not only an explicit add.
        if(event.getType() == ChangedEvent.TYPE_UPDATED) {
            getAdapter().onUpdatedItem(event.getItem());
        } else {
            getAdapter().onNewItem(event.getItem());
        }
    }

    @Override
    public void onAddClick() {
        // Only the profile is sent. Unlike onItemClick, no EXTRA_ITEM is set, so TickActivity gets
        // no tick to start from.
        Intent intent = new Intent(this, TickActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(Tick item) {
        Intent intent = new Intent(this, TickActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        intent.putExtra(EXTRA_ITEM, Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected void removeItemApiCall(Tick item) {
        // The same item is also given to createRemoveApiCallback, which ties the callback to the
        // row being removed.
        ApiService.removeTick(getProfile(), item,
                createRemoveApiCallback(item));
    }

    @Override
    public void nextResult(int offset) {
        // The offset from the caller is passed on unchanged, and BaseModel.LIMIT caps how many
        // ticks one request asks for.
        ApiService.getTicks(getProfile(), BaseModel.LIMIT, offset,
                getNextResultApiCallback());
    }
}
