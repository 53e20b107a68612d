/*
 * Change event for a Profile, using ChangedEvent's TYPE_ codes.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Profile;

public class ProfileChangedEvent extends ChangedEvent<Profile> {
    public ProfileChangedEvent(Profile item, int type) {
        super(item, type);
    }
}
