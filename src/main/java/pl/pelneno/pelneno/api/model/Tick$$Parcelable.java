/*
 * Lets a Tick cross an Android Parcel by writing and reading its fields in one fixed order.
 * writeToParcel writes a marker int, -1 for a null tick and 1 otherwise. For a non-null tick,
 * writeTick then adds tickId, the reminder list as a count followed by its strings, and then name,
 * nextDate and date. The Parcel constructor mirrors this: it reads the marker and, unless it is
 * -1, readTick rebuilds a Tick in the same order. Inherited fields are reached through the
 * HealthItem$$PackageHelper accessors, and the platform uses CREATOR to rebuild wrappers.
 */
package pl.pelneno.pelneno.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelWrapper;

import pl.pelneno.pelneno.api.model.base.HealthItem$$PackageHelper;

public class Tick$$Parcelable
    implements Parcelable, ParcelWrapper<pl.pelneno.pelneno.api.model.Tick>
{

    /**
     * May be null; then only the -1 marker goes into the parcel and getParcel returns null.
     */
    private pl.pelneno.pelneno.api.model.Tick tick;

    public static final Tick$$Parcelable.Creator CREATOR
            = new Tick$$Parcelable.Creator();

    public Tick$$Parcelable(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Tick result;
        // The marker is read before any field because writeToParcel always writes it first; this
        // keeps the parcel position in step.
        if (parcel.readInt() == -1) {
            result = null;
        } else {
            result = readTick(parcel);
        }
        tick = result;
    }

    public Tick$$Parcelable(pl.pelneno.pelneno.api.model.Tick tick) {
        this.tick = tick;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (tick == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            writeTick(tick, parcel, flags);
        }
    }

    private pl.pelneno.pelneno.api.model.Tick readTick(Parcel parcel) {
        pl.pelneno.pelneno.api.model.Tick tick = new pl.pelneno.pelneno.api.model.Tick();
        tick.tickId = parcel.readInt();
        int size = parcel.readInt();
        ArrayList<String> list;
        // A negative count marks a null list, so null and empty reminder lists stay distinct: a
        // count of 0 yields an empty list and -1 yields null.
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                list.add(parcel.readString());
            }
        }
        // These four reads must follow writeTick's order exactly, since each string is read by
        // position; swapping two would put one field's value into another.
        HealthItem$$PackageHelper.accessHealthItem$FS$reminder(tick, list);
        HealthItem$$PackageHelper.accessHealthItem$FS$name(tick, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$nextDate(tick, parcel.readString());
        HealthItem$$PackageHelper.accessHealthItem$FS$date(tick, parcel.readString());
        return tick;
    }

    private void writeTick(pl.pelneno.pelneno.api.model.Tick tick, Parcel parcel, int flags) {
        parcel.writeInt(tick.tickId);
        if (HealthItem$$PackageHelper.accessHealthItem$FG$reminder(tick) == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(HealthItem$$PackageHelper.accessHealthItem$FG$reminder(tick).size());
            for (String string : (List<String>) HealthItem$$PackageHelper.accessHealthItem$FG$reminder(tick)) {
                parcel.writeString(string);
            }
        }
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$name(tick));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$nextDate(tick));
        parcel.writeString(HealthItem$$PackageHelper.accessHealthItem$FG$date(tick));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public pl.pelneno.pelneno.api.model.Tick getParcel() {
        return tick;
    }

    static private final class Creator
        implements Parcelable.Creator<pl.pelneno.pelneno.api.model.Tick$$Parcelable>
    {


        @Override
        public Tick$$Parcelable createFromParcel(Parcel parcel) {
            return new Tick$$Parcelable(parcel);
        }

        @Override
        public Tick$$Parcelable[] newArray(int size) {
            return new Tick$$Parcelable[size];
        }
    }

}
