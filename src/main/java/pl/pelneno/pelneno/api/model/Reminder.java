/*
 * Reminder summary read from JSON, holding a total count and a type string, plus four named type
 * strings (deworming, tick, vaccination, vet) for comparing against type.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import pl.pelneno.pelneno.api.model.base.BaseModel;

public class Reminder extends BaseModel {

    public static final String REMINDER_TYPE_DEWORMING  = "deworming";
    public static final String REMINDER_TYPE_TICK       = "tick";
    public static final String REMINDER_TYPE_VACCINATION = "vaccination";
    public static final String REMINDER_TYPE_VET        = "vet";

    @SerializedName("total")
    int total;
    @SerializedName("type")
    String type;

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

}
