/*
 * Detail screen for one Vaccination, built on the generic DetailActivity. The class only plugs in
 * vaccination-specific parts: its title, colour, icon and text resources, a factory for a blank
 * Vaccination, the VaccinationChangedEvent that reports a saved change, and the ApiService calls
 * that add or update a vaccination under a profile. VaccinationsActivity starts it, passing the
 * profile and, when editing, the item.
 */
package pl.pelneno.pelneno.ui.health.vaccination;

import android.os.Bundle;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Vaccination;
import pl.pelneno.pelneno.event.VaccinationChangedEvent;
import pl.pelneno.pelneno.ui.health.DetailActivity;

public class VaccinationActivity extends
        DetailActivity<Vaccination, VaccinationChangedEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // After the title, colour and icon come three further string resources, whose use is left
        // to DetailActivity.
        super.onCreate(savedInstanceState, R.string.title_vaccination,
                R.color.vaccination, R.drawable.vaccination,
                R.string.hint_mixing, R.string.hint_mixing_date,
                R.string.health_next_dose_date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is limited to the time the screen is in the foreground. Unregistering in
        // onPause keeps each register call matched by exactly one unregister.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    protected Vaccination createItem() {
        return new Vaccination();
    }

    @Override
    protected VaccinationChangedEvent produceChangedEvent(
            Vaccination vaccination, int type) {
        return new VaccinationChangedEvent(vaccination, type);
    }

    @Override
    protected void updateApiCall(Profile profile, Vaccination vaccination,
                                 ApiCallback<Vaccination> apiCallback) {
        ApiService.updateVaccination(profile, vaccination, apiCallback);
    }

    @Override
    protected void addApiCall(Profile profile, Vaccination vaccination,
                              ApiCallback<Vaccination> apiCallback) {
        ApiService.addVaccination(profile, vaccination, apiCallback);
    }

}
