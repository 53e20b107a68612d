/*
 * Paged list of a profile's vet entries. The adapter starts empty and requests pages through
 * nextResult, which loads them with ApiService.getVets and passes them to the base class's
 * next-result callback. Add and row taps open VetActivity, and saves made there return as a
 * VetChangedEvent that updates or inserts a row. Deletion runs through ApiService.removeVet.
 */
package pl.pelneno.pelneno.ui.health.vet;

import android.content.Intent;
import android.os.Bundle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.parceler.Parcels;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.adapter.VetsAdapter;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Vet;
import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.event.ChangedEvent;
import pl.pelneno.pelneno.event.VetChangedEvent;
import pl.pelneno.pelneno.ui.ItemsActivity;

public class VetsActivity extends ItemsActivity<Vet, VetsAdapter> {

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_health_items;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_vet,
                R.color.vet, R.drawable.vet,
                R.string.health_item_remove_error);
        // Kept on the bus from onCreate to onDestroy, so a VetChangedEvent posted while
        // VetActivity covers this list still reaches the adapter.
        getBus().register(this);
    }

    @Override
    protected VetsAdapter createAdapter() {
        // The list starts empty with a total of 1, giving one loading row that asks for the first
        // page.
        return new VetsAdapter(this, new ArrayList<Vet>(),
                1, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getBus().unregister(this);
    }

    /**
     * TYPE_UPDATED updates an existing row; any other type is handled as a new vet entry.
     */
    @Subscribe
    public void vetChanged(VetChangedEvent event) {
        if(event.getType() == ChangedEvent.TYPE_UPDATED) {
            getAdapter().onUpdatedItem(event.getItem());
        } else {
            getAdapter().onNewItem(event.getItem());
        }
    }

    @Override
    public void onAddClick() {
        // No EXTRA_ITEM is sent here, unlike onItemClick, so VetActivity receives only the
        // profile.
        Intent intent = new Intent(this, VetActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        startActivity(intent);
    }

    @Override
    public void onItemClick(Vet item) {
        Intent intent = new Intent(this, VetActivity.class);
        intent.putExtra(EXTRA_PROFILE, Parcels.wrap(getProfile()));
        intent.putExtra(EXTRA_ITEM, Parcels.wrap(item));
        startActivity(intent);
    }

    @Override
    protected void removeItemApiCall(Vet item) {
        // The item is also given to createRemoveApiCallback, which ties the callback to this row.
        ApiService.removeVet(getProfile(), item,
                createRemoveApiCallback(item));
    }

    @Override
    public void nextResult(int offset) {
        // The offset is passed through unchanged, and BaseModel.LIMIT caps the number of vets per
        // request.
        ApiService.getVets(getProfile(), BaseModel.LIMIT, offset,
                getNextResultApiCallback());
    }

}
