/*
 * Detail screen for one Vet entry, built on the generic DetailActivity. It supplies only the
 * vet-specific pieces: the title, colour, icon and text resources, a blank Vet for new entries,
 * the VetChangedEvent that reports a saved change, and the ApiService calls that add or update a
 * vet for a profile.
 */
package pl.pelneno.pelneno.ui.health.vet;

import android.os.Bundle;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Vet;
import pl.pelneno.pelneno.event.VetChangedEvent;
import pl.pelneno.pelneno.ui.health.DetailActivity;

public class VetActivity extends DetailActivity<Vet, VetChangedEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_vet,
                R.color.vet, R.drawable.vet,
                R.string.hint_vet_name, R.string.hint_vet_date,
                R.string.health_next_visit_date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration holds only while the screen is in the foreground, and onPause undoes it, so
        // registering and unregistering stay paired.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    protected Vet createItem() {
        return new Vet();
    }

    @Override
    protected VetChangedEvent produceChangedEvent(Vet vet, int type) {
        return new VetChangedEvent(vet, type);
    }

    @Override
    protected void updateApiCall(Profile profile, Vet vet, ApiCallback<Vet>
            apiCallback) {
        ApiService.updateVet(profile, vet, apiCallback);
    }

    @Override
    protected void addApiCall(Profile profile, Vet vet,
                              ApiCallback<Vet> apiCallback) {
        ApiService.addVet(profile, vet, apiCallback);
    }

}
