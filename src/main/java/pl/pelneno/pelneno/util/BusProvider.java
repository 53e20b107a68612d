package pl.pelneno.pelneno.util;

import com.squareup.otto.Bus;

/**
 * The one event bus of the app; events are posted and delivered on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
