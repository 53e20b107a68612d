/*
 * Health item whose tickId, named tickId for Gson, is returned both by getTickId and as the
 * generic item id.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.HealthItem;

@Parcel
public class Tick extends HealthItem
{
    @SerializedName("tickId")
    int tickId;

    public int getTickId() {
        return tickId;
    }

    @Override
    public int getItemId() {
        return tickId;
    }
}
