/*
 * Health item keyed by vaccinationId, which Gson maps from the JSON key vaccinationId and which
 * getItemId returns as the generic item id.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.HealthItem;

@Parcel
public class Vaccination extends HealthItem
{
    @SerializedName("vaccinationId")
    int vaccinationId;

    public int getVaccinationId() {
        return vaccinationId;
    }

    @Override
    public int getItemId() {
        return vaccinationId;
    }
}
