/*
 * Change event for a Deworming item, using ChangedEvent's TYPE_ codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Deworming;

public class DewormingChangedEvent extends ChangedEvent<Deworming> {
    public DewormingChangedEvent(Deworming item, int type) {
        super(item, type);
    }
}
