/*
 * Change event for a Weight item, using ChangedEvent's TYPE_ codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Weight;

public class WeightChangedEvent extends ChangedEvent<Weight> {
    public WeightChangedEvent(Weight item, int type) {
        super(item, type);
    }
}
