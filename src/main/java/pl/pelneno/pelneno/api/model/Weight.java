/*
 * A weight reading with a numeric value, a date string and a weightId that also serves as its item
 * id; the fields carry Gson JSON names.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.parceler.Parcel;

import pl.pelneno.pelneno.api.model.base.BaseModel;
import pl.pelneno.pelneno.api.model.base.IBasicInfo;

@Parcel
public class Weight extends BaseModel implements IBasicInfo
{
    @SerializedName("weight")
    double weight;

    @SerializedName("date")
    String date;

    @SerializedName("weightId")
    int weightId;

    public int getWeightId() {
        return weightId;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    @Override
    public int getItemId() {
        return weightId;
    }

    /**
     * A weightId of 0, the int default for a Weight not yet given one, counts as new, and so does
     * any negative value.
     */
    public boolean isNew() {
        return weightId <= 0;
    }

    public boolean hasDate() {
        return date != null && !date.isEmpty();
    }

    /**
     * Parses both dates with the yyyy-MM-dd pattern and returns true only when other is strictly
     * later, so equal dates give false. A null or unparseable date on either side is caught and
     * printed, and also gives false.
     */
    public boolean isOtherNewer(Weight other) {
        try {
            DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd");

            DateTime thisDate = fmt.parseDateTime(this.date);
            DateTime otherDate = fmt.parseDateTime(other.getDate());

            return otherDate.isAfter(thisDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
