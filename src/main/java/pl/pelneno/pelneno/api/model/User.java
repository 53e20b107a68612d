/*
 * Holds the registration data serialized into the register request's JSON body under the four
 * SerializedName keys. The constructor is the only place they are set, and the two getters return
 * the e-mail and password as given.
 */
package pl.pelneno.pelneno.api.model;

import com.google.gson.annotations.SerializedName;

import pl.pelneno.pelneno.api.model.base.BaseModel;

/**
 * Account data sent on registration; the e-mail doubles as the login username.
 */
public class User extends BaseModel {

    @SerializedName("email")
    String email;
    @SerializedName("password")
    String password;
    @SerializedName("firstName")
    String firstName;
    @SerializedName("lastName")
    String lastName;

    /**
     * Nothing is checked here; null values are stored as given, and Gson by default leaves null
     * fields out of the JSON.
     */
    public User(String email, String password, String firstName, String lastName) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getUsername() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
