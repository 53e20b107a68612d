/*
 * Detail screen for one Tick, built on the generic DetailActivity. This class only supplies the
 * tick-specific parts: the screen's resources, a blank Tick for new entries, the TickChangedEvent
 * that reports a change, and the ApiService calls that add or update a tick for a profile.
 * TicksActivity opens it either with or without an existing tick.
 */
package pl.pelneno.pelneno.ui.health.tick;

import android.os.Bundle;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiCallback;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Profile;
import pl.pelneno.pelneno.api.model.Tick;
import pl.pelneno.pelneno.event.TickChangedEvent;
import pl.pelneno.pelneno.ui.health.DetailActivity;

public class TickActivity extends DetailActivity<Tick, TickChangedEvent> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.string.title_tick, R.color.tick, R.drawable.tick,
                R.string.hint_mixing, R.string.hint_mixing_date, R.string.health_next_dose_date);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only while the screen is in the foreground and is undone in onPause,
        // so register and unregister calls stay paired across repeated resume and pause cycles.
        getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getBus().unregister(this);
    }

    @Override
    protected Tick createItem() {
        return new Tick();
    }

    @Override
    protected TickChangedEvent produceChangedEvent(Tick tick, int type) {
        return new TickChangedEvent(tick, type);
    }

    @Override
    protected void updateApiCall(Profile profile, Tick tick, ApiCallback<Tick> apiCallback) {
        ApiService.updateTick(profile, tick, apiCallback);
    }

    @Override
    protected void addApiCall(Profile profile, Tick tick, ApiCallback<Tick> apiCallback) {
        ApiService.addTick(profile, tick, apiCallback);
    }
}
