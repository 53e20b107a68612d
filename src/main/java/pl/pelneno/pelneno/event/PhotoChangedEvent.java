/*
 * Change event for a Photo that also carries a Profile, given at construction and read back
 * through getProfile.
 */
package pl.pelneno.pelneno.event;

import pl.pelneno.pelneno.api.model.Photo;
import pl.pelneno.pelneno.api.model.Profile;

public class PhotoChangedEvent extends ChangedEvent<Photo> {

    final Profile profile;

    public Profile getProfile() {
        return profile;
    }

    public PhotoChangedEvent(Profile profile, Photo item, int type) {
        super(item, type);
        this.profile = profile;
    }
}
