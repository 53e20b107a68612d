/*
 * Lets a Photo travel through an Android Parcel. writeToParcel puts a marker (-1 for null, 1
 * otherwise) followed by photoId, filename, isProfile and version. The Parcel constructor, reached
 * via CREATOR, reads the marker and then the same four values back in that order.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Photo$$Parcelable
    implements Parcelable, ParcelWrapper<Photo>
{

    private Photo photo$$0;
    public static final Creator CREATOR = new Creator();

    public Photo$$Parcelable(Parcel parcel$$2) {
        Photo photo$$1;
        if (parcel$$2.readInt() == -1)
            photo$$1 = null;
        else
            photo$$1 = readPhoto(parcel$$2);
        photo$$0 = photo$$1;
    }

    public Photo$$Parcelable(Photo photo$$2) {
        photo$$0 = photo$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (photo$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writePhoto(photo$$0, parcel$$0, flags);
        }
    }

    private Photo readPhoto(Parcel parcel$$3) {
        Photo photo$$3 = new Photo();
        photo$$3.photoId = parcel$$3.readInt();
        photo$$3.filename = parcel$$3.readString();
        // The boolean travels as an int, 1 for true and 0 for false, so any value other than 1
        // reads back as false.
        photo$$3.isProfile = parcel$$3.readInt() == 1;
        photo$$3.version = parcel$$3.readLong();
        return photo$$3;
    }

    /**
     * Must keep the same field order and types as readPhoto, or version would be read from the
     * wrong bytes.
     */
    private void writePhoto(Photo photo$$4, Parcel parcel$$1, int flags) {
        parcel$$1.writeInt(photo$$4.photoId);
        parcel$$1.writeString(photo$$4.filename);
        parcel$$1.writeInt(photo$$4.isProfile ? 1 : 0);
        parcel$$1.writeLong(photo$$4.version);
    }

    public Photo getParcel() {
        return photo$$0;
    }

    private static final class Creator
        implements android.os.Parcelable.Creator<Photo$$Parcelable>
    {

        public Photo$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Photo$$Parcelable(parcel$$4);
        }

        public Photo$$Parcelable[] newArray(int size) {
            return new Photo$$Parcelable[size];
        }
        private Creator() {
        }
    }

}
