/*
 * Carries a Vaccination through an Android Parcel as a flat sequence of values. writeToParcel
 * writes 1 before a present vaccination, or -1 in place of a null one. writeVaccination then emits
 * vaccinationId, the reminder list as a size plus one string per entry, and the name, nextDate and
 * date strings. The Parcel constructor reads the same marker and, for anything but -1,
 * readVaccination consumes the values in that order to build a fresh Vaccination. Fields declared
 * on HealthItem are set and read through HealthItem$$PackageHelper, and CREATOR lets the platform
 * recreate single wrappers and arrays.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

import pl.pelneno.pelneno.api.model.base.HealthItem$$PackageHelper;

public class Vaccination$$Parcelable implements Parcelable, ParcelWrapper<Vaccination> {

    /**
     * Parcelable requires this public static field; the platform calls its createFromParcel and
     * newArray.
     */
    public static final Vaccination$$Parcelable.Creator CREATOR = new Vaccination$$Parcelable.Creator();
    private Vaccination vaccination;

    public Vaccination$$Parcelable(Parcel parcel) {
        Vaccination result;
        if(parcel.readInt() == -1) {
            result = null;
        } else {
            result = this.readVaccination(parcel);
        }

        this.vaccination = result;
    }

    public Vaccination$$Parcelable(Vaccination vaccination) {
        this.vaccination = vaccination;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if(this.vaccination == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            this.writeVaccination(this.vaccination, parcel, flags);
        }

    }

    private Vaccination readVaccination(Parcel parcel) {
        Vaccination vaccination = new Vaccination();
        vaccination.vaccinationId = parcel.readInt();
        // Size -1 is written for a null reminder list, so any negative size restores null, while a
        // size of 3 reads exactly three strings.
        int size = parcel.readInt();
        ArrayList<String> list;
        if(size < 0) {
            list = null;
        } else {
            list = new ArrayList<String>();

            for(int i = 0; i < size; ++i) {
                list.add(parcel.readString());
            }
        }

        // The order must match writeVaccination: reminder, name, nextDate, date. The values carry
        // no tags, so a mismatch shifts every later field.
        HealthItem$$PackageHelper.accessHealthItem$FS$reminder(vaccination, list);
        HealthItem$$PackageHelper.accessHealthItem$FS$name(vaccination, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$nextDate(vaccination, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$date(vaccination, parcel.readString());
        return vaccination;
    }

    private void writeVaccination(Vaccination vaccination, Parcel parcel, int flags) {
        parcel.writeInt(vaccination.vaccinationId);
        if(HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vaccination) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vaccination).size());
            for (String string : (List<String>) HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vaccination)) {
                parcel.writeString(string);
            }
        }

        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$name(vaccination));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$nextDate(vaccination));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$date(vaccination));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Vaccination getParcel() {
        return this.vaccination;
    }

    private static final class Creator implements android.os.Parcelable.Creator<Vaccination$$Parcelable> {

        @Override
        public Vaccination$$Parcelable createFromParcel(Parcel parcel) {
            return new Vaccination$$Parcelable(parcel);
        }

        @Override
        public Vaccination$$Parcelable[] newArray(int size) {
            return new Vaccination$$Parcelable[size];
        }
    }
}
