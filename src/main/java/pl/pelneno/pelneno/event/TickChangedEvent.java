/*
 * Change event for a Tick, typed by ChangedEvent's codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Tick;

public class TickChangedEvent extends ChangedEvent<Tick> {
    public TickChangedEvent(Tick item, int type) {
        super(item, type);
    }
}
