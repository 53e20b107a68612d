/*
 * Turns a Vet into parcel data and back so it can be passed between Android components.
 * writeToParcel writes -1 for a null vet or 1 for a present one. writeVet then follows with vetId,
 * the reminder count and its strings, and then name, nextDate and date. The Parcel constructor
 * checks that marker and, if it is not -1, readVet reads the values back in the same sequence into
 * a new Vet. The HealthItem$$PackageHelper accessors give access to the fields inherited from
 * HealthItem, and CREATOR is the hook the platform uses to rebuild wrappers.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

import pl.pelneno.pelneno.api.model.base.HealthItem$$PackageHelper;

public class Vet$$Parcelable
    implements Parcelable, ParcelWrapper<pl.pelneno.pelneno.api.model.Vet>
{

    private pl.pelneno.pelneno.api.model.Vet vet;

    public static final Vet$$Parcelable.Creator CREATOR
            = new Vet$$Parcelable.Creator();

    public Vet$$Parcelable(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Vet result;
        if (parcel.readInt() == -1) {
            result = null;
        } else {
            result = readVet(parcel);
        }
        vet = result;
    }

    public Vet$$Parcelable(pl.pelneno.pelneno.api.model.Vet vet) {
        this.vet = vet;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (vet == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeVet(vet, parcel, flags);
        }
    }

    private pl.pelneno.pelneno.api.model.Vet readVet(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Vet vet = new pl.pelneno.pelneno.api.model.Vet();
        // vetId is read first because writeVet writes it first; no field names are stored in the
        // parcel, only positions.
        vet.vetId = parcel.readInt();
        int size = parcel.readInt();
        ArrayList<String> list;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                list.add(parcel.readString());
            }
        }
        HealthItem$$PackageHelper.accessHealthItem$FS$reminder(vet, list);
        HealthItem$$PackageHelper.accessHealthItem$FS$name(vet, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$nextDate(vet, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$date(vet, parcel.readString());
        return vet;
    }

    private void writeVet(pl.pelneno.pelneno.api.model.Vet vet, Parcel parcel, int flags) {
        parcel.writeInt(vet.vetId);
        // A null reminder list is written as count -1 rather than 0, which lets readVet tell a
        // null list apart from an empty one.
        if (HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vet) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vet).size());
            for (String string : (List<String>) HealthItem$$PackageHelper.accessHealthItem$FG$reminder(vet)) {
                parcel.writeString(string);
            }
        }
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$name(vet));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$nextDate(vet));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$date(vet));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public pl.pelneno.pelneno.api.model.Vet getParcel() {
        return vet;
    }

    static private final class Creator
        implements Parcelable.Creator<pl.pelneno.pelneno.api.model.Vet$$Parcelable>
    {


        @Override
        public Vet$$Parcelable createFromParcel(Parcel parcel) {
            return new Vet$$Parcelable(parcel);
        }

        @Override
        public Vet$$Parcelable[] newArray(int size) {
            return new Vet$$Parcelable[size];
        }
    }

}
