/*
 * Carries the device details sent as the JSON body of the update-device call, under the keys named
 * in SerializedName. Setters fill it field by field, and the getters return what was set.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import pl.pelneno.pelneno.api.model.base.BaseModel;

/**
 * This device as registered for push messages: push token, language, app version, system and
 * type ("phone" or "tablet").
 */
public class Device extends BaseModel {

    /**
     * The SerializedName values are the JSON keys, so renaming a field leaves the wire format
     * unchanged.
     */
    @SerializedName("token")
    String token;
    @SerializedName("language")
    String language;
    @SerializedName("version")
    String version;
    @SerializedName("system")
    String system;
    @SerializedName("type")
    String type;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setType(String type) {
        this.type = type;
    }
}
