package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import pl.pelneno.pelneno.api.model.base.BaseModel;

/**
 * Session token returned by login; sent with every later call.
 */
public class Token extends BaseModel {

    @SerializedName("token")
    String token;

    public String getToken() {
        return token;
    }
}
