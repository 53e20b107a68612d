/*
 * Change event for a Vet, typed by ChangedEvent's codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Vet;

public class VetChangedEvent extends ChangedEvent<Vet> {
    public VetChangedEvent(Vet item, int type) {
        super(item, type);
    }
}
