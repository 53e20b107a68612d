/*
 * Extends HealthItem with a dewormingId taken from the JSON key of the same name and returns it
 * from getItemId, so the generic item id equals it.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.HealthItem;

@Parcel
public class Deworming extends HealthItem {

    @SerializedName("dewormingId")
    int dewormingId;

    public int getDewormingId() {
        return dewormingId;
    }

    @Override
    public int getItemId() {
        return dewormingId;
    }

}
