/*
 * Change event for a Vaccination item, using ChangedEvent's TYPE_ codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Vaccination;

public class VaccinationChangedEvent extends ChangedEvent<Vaccination> {
    public VaccinationChangedEvent(Vaccination item, int type) {
        super(item, type);
    }
}
