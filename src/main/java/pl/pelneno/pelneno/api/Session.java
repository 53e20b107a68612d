package pl.pelneno.pelneno.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import pl.pelneno.pelneno.api.model.Token;
import pl.pelneno.pelneno.gcm.Gcm;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;

/**
 * The logged-in user's session: the API token, kept in private preferences so it survives
 * restarts, and the flag of the profiles screen's first-run info.
 */
public class Session {

    private static final String KEY_TOKEN = "KEY_TOKEN";
    private static final String KEY_PROFILES_FIRST_INFO = "KEY_PROFILES_FIRST_INFO";

    private static Context sContext;
    private static SharedPreferences sPreferences;

    private Session() {
    }

    /**
     * Must run before any other call, as Application.onCreate does.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sPreferences = sContext.getSharedPreferences(Session.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getToken() {
        return sPreferences.getString(KEY_TOKEN, null);
    }

    public static boolean isLogged() {
        return getToken() != null;
    }

    /**
     * Keeps the token, registers the device for push messages and opens the profiles list.
     */
    public static void login(Context context, Token token) {
        sPreferences.edit().putString(KEY_TOKEN, token.getToken()).commit();
        Gcm.register(context);
        context.startActivity(new Intent(context, ProfilesActivity.class));
    }

    public static boolean checkProfilesFirstInfo() {
        return sPreferences.getBoolean(KEY_PROFILES_FIRST_INFO, false);
    }

    public static void setProfilesFirstInfo(boolean shown) {
        sPreferences.edit().putBoolean(KEY_PROFILES_FIRST_INFO, shown).commit();
    }
}
