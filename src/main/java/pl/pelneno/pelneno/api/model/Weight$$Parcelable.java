/*
 * Moves a Weight through an Android Parcel. writeToParcel writes -1 for a null weight, or 1
 * followed by the weight value, weightId and date. The Parcel constructor reads the marker and,
 * unless it is -1, readWeight restores those three values in the same order. Unlike the HealthItem
 * wrappers, it sets the fields directly and has no reminder list.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Weight$$Parcelable
    implements Parcelable, ParcelWrapper<pl.pelneno.pelneno.api.model.Weight>
{

    /**
     * Null is allowed and round-trips as a lone -1 marker.
     */
    private pl.pelneno.pelneno.api.model.Weight weight;

    public static final Weight$$Parcelable.Creator CREATOR
            = new Weight$$Parcelable.Creator();

    public Weight$$Parcelable(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Weight result;
        if (parcel.readInt() == -1) {
            result = null;
        } else {
            result = readWeight(parcel);
        }
        weight = result;
    }

    public Weight$$Parcelable(pl.pelneno.pelneno.api.model.Weight weight) {
        this.weight = weight;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (weight == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeWeight(weight, parcel, flags);
        }
    }

    private pl.pelneno.pelneno.api.model.Weight readWeight(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Weight weight = new pl.pelneno.pelneno.api.model.Weight();
        // The double, int and string must be read in the order writeWeight wrote them; Parcel
        // reads by position, so reordering one side corrupts all three values.
        weight.weight = parcel.readDouble();
        weight.weightId = parcel.readInt();
        weight.date = parcel.readString();
        return weight;
    }

    private void writeWeight(pl.pelneno.pelneno.api.model.Weight weight, Parcel parcel, int flags) {
        parcel.writeDouble(weight.weight);
        parcel.writeInt(weight.weightId);
        parcel.writeString(weight.date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public pl.pelneno.pelneno.api.model.Weight getParcel() {
        return weight;
    }

    static private final class Creator
        implements Parcelable.Creator<pl.pelneno.pelneno.api.model.Weight$$Parcelable>
    {


        @Override
        public Weight$$Parcelable createFromParcel(Parcel parcel) {
            return new Weight$$Parcelable(parcel);
        }

        @Override
        public Weight$$Parcelable[] newArray(int size) {
            return new Weight$$Parcelable[size];
        }
    }

}
