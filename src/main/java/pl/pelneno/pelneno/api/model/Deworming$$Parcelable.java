/*
 * Wraps a Deworming so Android can pass it through a Parcel, flattening its fields into a fixed
 * sequence and rebuilding them in the same order. writeToParcel first writes a presence marker (-1
 * for a null Deworming, 1 otherwise) and then calls writeDeworming. The Parcel constructor,
 * reached through CREATOR, reads that marker and then calls readDeworming. Inherited HealthItem
 * fields are read and written through HealthItem$$PackageHelper accessors rather than directly,
 * and getParcel hands back the wrapped object.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

import pl.pelneno.pelneno.api.model.base.HealthItem$$PackageHelper;

public class Deworming$$Parcelable
    implements Parcelable, ParcelWrapper<Deworming>
{

    private Deworming deworming$$0;
    /**
     * Android looks up this public static field to rebuild wrappers from a Parcel.
     */
    public static final Creator CREATOR = new Creator();

    public Deworming$$Parcelable(Parcel parcel$$2) {
        Deworming deworming$$1;
        // The marker written by writeToParcel decides between null and a full read, so both
        // methods must agree on its values.
        if (parcel$$2.readInt() == -1)
            deworming$$1 = null;
        else
            deworming$$1 = readDeworming(parcel$$2);
        deworming$$0 = deworming$$1;
    }

    public Deworming$$Parcelable(Deworming deworming$$2) {
        deworming$$0 = deworming$$2;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (deworming$$0 == null) {
            parcel$$0.writeInt(-1);
        } else {
            parcel$$0.writeInt(1);
            writeDeworming(deworming$$0, parcel$$0, flags);
        }
    }

    /**
     * Reads fields in exactly the order writeDeworming writes them: id, reminder count and
     * strings, name, nextDate, date. Reordering one side alone shifts every later value.
     */
    private Deworming readDeworming(Parcel parcel$$3) {
        Deworming deworming$$3 = new Deworming();
        deworming$$3.dewormingId = parcel$$3.readInt();
        // a negative count marks a null reminder list
        int reminderCount = parcel$$3.readInt();
        ArrayList<String> reminderList;
        if (reminderCount < 0) {
            reminderList = null;
        } else {
            reminderList = new ArrayList<>();
            for (int i = 0; i < reminderCount; i++) {
                reminderList.add(parcel$$3.readString());
            }
        }
        HealthItem$$PackageHelper.accessHealthItem$FS$reminder(deworming$$3, reminderList);
        HealthItem$$PackageHelper.accessHealthItem$FS$name(deworming$$3, parcel$$3.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$nextDate(deworming$$3, parcel$$3.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$date(deworming$$3, parcel$$3.readString());
        return deworming$$3;
    }

    private void writeDeworming(Deworming deworming$$4, Parcel parcel$$1, int flags) {
        parcel$$1.writeInt(deworming$$4.dewormingId);
        List<String> reminderList = (List<String>) HealthItem$$PackageHelper.accessHealthItem$FG$reminder(deworming$$4);
        if (reminderList == null) {
            parcel$$1.writeInt(-1);
        } else {
            // A list of two reminders is written as 2 followed by two strings. An empty list
            // writes 0 and comes back as an empty, non-null list.
            parcel$$1.writeInt(reminderList.size());
            for (String reminder : reminderList) {
                parcel$$1.writeString(reminder);
            }
        }
        parcel$$1.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$name(deworming$$4));
        parcel$$1.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$nextDate(deworming$$4));
        parcel$$1.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$date(deworming$$4));
    }

    public Deworming getParcel() {
        return deworming$$0;
    }

    private static final class Creator
        implements android.os.Parcelable.Creator<Deworming$$Parcelable>
    {

        public Deworming$$Parcelable createFromParcel(Parcel parcel$$4) {
            return new Deworming$$Parcelable(parcel$$4);
        }

        public Deworming$$Parcelable[] newArray(int size) {
            return new Deworming$$Parcelable[size];
        }
        private Creator() {
        }
    }

}
