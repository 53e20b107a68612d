/*
 * Adds or edits one deworming record for a profile. It fills DetailActivity's hooks with
 * deworming-specific pieces: a blank item, the changed event, and the add and update API requests.
 * The base class supplies the screen itself.
 */
package pl.pelneno.pelneno.ui.health.deworming;

import android.os.Bundle;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Deworming;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.event.DewormingChangedEvent;
import pl.pelneno.pelneno.ui.health.DetailActivity;

public class DewormingActivity extends DetailActivity<Deworming, DewormingChangedEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hands the base class the deworming title, color, icon and three text resources.
        super.onCreate(savedInstanceState, R.string.title_deworming, R.color.deworming, R.drawable.parasite, R.string.hint_mixing, R.string.hint_mixing_date, R.string.health_next_dose_date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so events posted while this screen is
        // paused are not delivered to it.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    protected Deworming createItem() {
        return new Deworming();
    }

    @Override
    protected DewormingChangedEvent produceChangedEvent(Deworming item, int type) {
        return new DewormingChangedEvent(item, type);
    }

    @Override
    protected void updateApiCall(Profile profile, Deworming item, ApiCallback<Deworming> apiCallback) {
        ApiService.updateDeworming(profile, item, apiCallback);
    }

    @Override
    protected void addApiCall(Profile profile, Deworming item, ApiCallback<Deworming> apiCallback) {
        ApiService.addDeworming(profile, item, apiCallback);
    }

}
