/*
 * Health item whose vetId, named vetId for Gson, is returned both by getVetId and as the generic
 * item id.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.HealthItem;

@Parcel
public class Vet extends HealthItem
{
    @SerializedName("vetId")
    int vetId;

    public int getVetId() {
        return vetId;
    }

    @Override
    public int getItemId() {
        return vetId;
    }
}
