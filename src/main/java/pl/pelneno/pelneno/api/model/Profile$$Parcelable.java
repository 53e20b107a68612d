/*
 * Lets a Profile travel through an Android Parcel together with its nested Weight and Photo.
 * writeToParcel writes a presence marker (-1 for null, 1 otherwise) and then calls writeProfile.
 * The Parcel constructor, reached through CREATOR, checks the marker and calls readProfile. Nested
 * objects get their own -1/1 markers and are flattened inline by writeWeight and writePhoto, then
 * read back by readWeight and readPhoto. The whole profile therefore forms one continuous sequence
 * whose order both directions must share.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Profile$$Parcelable
    implements Parcelable, ParcelWrapper<Profile>
{

    private Profile profile$$0;
    public static final Creator CREATOR = new Creator();

    public Profile$$Parcelable(Parcel parcel$$2) {
        Profile profile$$1;
        if (parcel$$2.readInt() == -1)
            profile$$1 = null;
        else
            profile$$1 = readProfile(parcel$$2);
        profile$$0 = profile$$1;
    }

    public Profile$$Parcelable(Profile profile$$2) {
        profile$$0 = profile$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (profile$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeProfile(profile$$0, parcel$$0, flags);
        }
    }

    /**
     * Reads chip, weight, lineage, raceName, type, photo, url, breeding, raceId, profileId, name,
     * birthdate, gender, passport and ancestralName in the order writeProfile writes them.
     * Changing one side alone misreads every later field.
     */
    private Profile readProfile(Parcel parcel$$3) {
        Profile profile$$3 = new Profile();
        profile$$3.chip = parcel$$3.readString();
        Weight weight$$1;
        // A -1 marker here means the profile had no weight, so no weight values follow and the
        // next string read is lineage.
        if (parcel$$3.readInt() == -1)
            weight$$1 = null;
        else
            weight$$1 = readWeight(parcel$$3);
        profile$$3.weight = weight$$1;
        profile$$3.lineage = parcel$$3.readString();
        profile$$3.raceName = parcel$$3.readString();
        profile$$3.type = parcel$$3.readString();
        Photo photo$$1;
        if (parcel$$3.readInt() == -1)
            photo$$1 = null;
        else
            photo$$1 = readPhoto(parcel$$3);
        profile$$3.photo = photo$$1;
        profile$$3.url = parcel$$3.readString();
        profile$$3.breeding = parcel$$3.readString();
        profile$$3.raceId = parcel$$3.readInt();
        profile$$3.profileId = parcel$$3.readInt();
        profile$$3.name = parcel$$3.readString();
        profile$$3.birthdate = parcel$$3.readString();
        profile$$3.gender = parcel$$3.readString();
        profile$$3.passport = parcel$$3.readString();
        profile$$3.ancestralName = parcel$$3.readString();
        return profile$$3;
    }

    private Weight readWeight(Parcel parcel$$4) {
        Weight weight$$3 = new Weight();
        weight$$3.weight = parcel$$4.readDouble();
        weight$$3.weightId = parcel$$4.readInt();
        weight$$3.date = parcel$$4.readString();
        return weight$$3;
    }

    /**
     * Uses the same layout as Photo$$Parcelable's readPhoto: id, filename, isProfile as a 1/0 int,
     * and version as a long.
     */
    private Photo readPhoto(Parcel parcel$$5) {
        Photo photo$$3 = new Photo();
        photo$$3.photoId = parcel$$5.readInt();
        photo$$3.filename = parcel$$5.readString();
        photo$$3.isProfile = parcel$$5.readInt() == 1;
        photo$$3.version = parcel$$5.readLong();
        return photo$$3;
    }

    private void writeProfile(Profile profile$$4, Parcel parcel$$1, int flags) {
        parcel$$1.writeString(profile$$4.chip);
        // A null weight writes only -1. A present one writes 1, then the double weight, the int
        // weightId and the string date.
        if (profile$$4.weight == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writeWeight(profile$$4.weight, parcel$$1, flags);
        }
        parcel$$1.writeString(profile$$4.lineage);
        parcel$$1.writeString(profile$$4.raceName);
        parcel$$1.writeString(profile$$4.type);
        // Uses the same marker scheme as weight, so a profile without a photo costs only one int
        // here.
        if (profile$$4.photo == null) {
            parcel$$1.writeInt(-1);
        } else {
            parcel$$1.writeInt(1);
            writePhoto(profile$$4.photo, parcel$$1, flags);
        }
        parcel$$1.writeString(profile$$4.url);
        parcel$$1.writeString(profile$$4.breeding);
        parcel$$1.writeInt(profile$$4.raceId);
        parcel$$1.writeInt(profile$$4.profileId);
        parcel$$1.writeString(profile$$4.name);
        parcel$$1.writeString(profile$$4.birthdate);
        parcel$$1.writeString(profile$$4.gender);
        parcel$$1.writeString(profile$$4.passport);
        parcel$$1.writeString(profile$$4.ancestralName);
    }

    /**
     * Field order must match readWeight: weight, weightId, date.
     */
    private void writeWeight(Weight weight$$2, Parcel parcel$$2, int flags) {
        parcel$$2.writeDouble(weight$$2.weight);
        parcel$$2.writeInt(weight$$2.weightId);
        parcel$$2.writeString(weight$$2.date);
    }

    private void writePhoto(Photo photo$$2, Parcel parcel$$3, int flags) {
        parcel$$3.writeInt(photo$$2.photoId);
        parcel$$3.writeString(photo$$2.filename);
        parcel$$3.writeInt(photo$$2.isProfile ? 1 : 0);
        parcel$$3.writeLong(photo$$2.version);
    }

    /**
     * Returns the wrapped profile, which is null when the marker read at construction was -1.
     */
    public Profile getParcel() {
        return profile$$0;
    }

    private static final class Creator
        implements android.os.Parcelable.Creator<Profile$$Parcelable>
    {

        public Profile$$Parcelable createFromParcel(Parcel parcel$$6) {
            return new Profile$$Parcelable(parcel$$6);
        }

        public Profile$$Parcelable[] newArray(int size) {
            return new Profile$$Parcelable[size];
        }
        private Creator() {
        }
    }

}
