/*
 * Gson-filled wrapper holding a list of T and an integer read from the "total" key; items stays
 * null if that key is absent.
 */
package pl.pelneno.pelneno.api.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Items<T> extends BaseModel {

    @SerializedName("total")
    int total;

    @SerializedName("items")
    List<T> items;

    public List<T> getItems() {
        return items;
    }

    public int getTotal() {
        return total;
    }
}
