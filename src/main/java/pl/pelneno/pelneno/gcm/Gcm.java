/*
 * Keeps this device registered for push messages and tells the app's server about it. register
 * asks getRegistrationId whether a stored token is still valid. If it is not, a background thread
 * gets a new token from GoogleCloudMessaging and posts it through ApiService.updateDevice,
 * together with language, version, system and device type. Only the server's success callback
 * writes the token, version and language into a private preferences file, so a failed request
 * leaves nothing stored and the next register call tries again. unregister wipes that file, which
 * forces a fresh registration on the next register call.
 */
package pl.pelneno.pelneno.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.Locale;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.ApiService;
import pl.pelneno.pelneno.api.model.Device;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Gcm {

    /**
     * Keys in the preferences file. The success callback writes all three values together, and
     * getRegistrationId reads them back.
     */
    private static final String PROPERTY_REG_ID = "PROPERTY_REG_ID";
    private static final String PROPERTY_APP_VERSION = "PROPERTY_APP_VERSION";
    private static final String PROPERTY_LANGUAGE = "PROPERTY_LANGUAGE";

    /**
     * GCM sender ID
     */
    private final static String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The class holds only static helpers, so no instances are made.
     */
    private Gcm() {
    }

    /**
     * Register device
     *
     * @param context
     */
    public static void register(Context context) {

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        // getRegistrationId returns "" rather than null for every stale case, so the emptiness
        // test is what triggers registration; the null test only guards it.
        String regId = getRegistrationId(context);
        if (regId == null || regId.isEmpty()) {
            registerInBackground(context, gcm);
        }
    }

    /**
     * Unregister device by clearing the stored registration data
     *
     * @param context
     */
    public static void unregister(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Clears only the locally stored token, version and language; nothing is sent to GCM or
        // the server here.
        editor.clear();
        editor.commit();
    }

    /**
     * Gets the current registration ID for application on GCM service, if there
     * is one.
     * <p>
     * If result is empty, the device has to be registered again.
     *
     * @return registration ID, or empty string if there is no existing
     * registration ID.
     */
    private static String getRegistrationId(Context context) {

        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }

        // check app version
        String registeredVersion = prefs.getString(PROPERTY_APP_VERSION, "-");
        String currentVersion = getAppVersion(context);
        // Any change of version name, for example stored "1.2" against current "1.3", makes the
        // method return "" and so forces a new registration after an app update.
        if (!registeredVersion.contentEquals(currentVersion)) {
            return "";
        }

        // check language
        String registeredLanguage = prefs.getString(PROPERTY_LANGUAGE, "-");
        String currentLanguage = getAppLanguage(context);
        // A change of device language also invalidates the token, so the server learns the new
        // language through a fresh registration.
        if (!registeredLanguage.contentEquals(currentLanguage)) {
            return "";
        }

        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    private static SharedPreferences getGCMPreferences(Context context) {
        // The file name is the class's simple name, "Gcm", so every method here shares one private
        // file.
        return context.getSharedPreferences(Gcm.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * @return Application's version name from the {@code PackageManager}.
     */
    private static String getAppVersion(Context context) {
        // This fallback is returned only when the package lookup throws.
        String versionName = "0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
        }
        return versionName;
    }

    /**
     * @return Application's language from the resources configuration.
     */
    private static String getAppLanguage(Context context) {
        Locale current = context.getResources().getConfiguration().locale;
        return current.getLanguage();
    }

    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and language in the application's
     * {@code SharedPreferences}.
     */
    private static void registerInBackground(final Context context,
                                             final GoogleCloudMessaging gcm) {

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Blocking network call, which is why it runs on its own thread rather than
                    // the caller's.
                    String regId = gcm.register(SENDER_ID);

                    // register device using api
                    postRegistrationId(context, regId);

                } catch (IOException ex) {
                    // On failure nothing is stored, so registration is retried the next time
                    // register runs.
                    ex.printStackTrace();
                }
            }

        }).start();

    }

    /**
     * Provide the registration ID using API
     */
    private static void postRegistrationId(final Context context, String regId) {
        // send device info to server
        Device device = new Device();
        device.setToken(regId);
        device.setLanguage(getAppLanguage(context));
        device.setSystem("android");
        device.setVersion(getAppVersion(context));
        // The device type comes from a boolean resource, so it follows whatever resource qualifier
        // the build provides for tablets.
        if (context.getResources().getBoolean(R.bool.is_tablet)) {
            device.setType("tablet");
        } else {
            device.setType("phone");
        }

        ApiService.updateDevice(device, new Callback<Device>() {
            @Override
            public void success(Device device, Response response) {
                // update registration ID
                final SharedPreferences prefs = getGCMPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                // Stores the values the server echoed back rather than the local ones, so
                // getRegistrationId compares against what the server accepted.
                editor.putString(PROPERTY_REG_ID, device.getToken());
                editor.putString(PROPERTY_APP_VERSION, device.getVersion());
                editor.putString(PROPERTY_LANGUAGE, device.getLanguage());
                editor.commit();
            }

            // Leaves the preferences untouched, so the stored token stays empty and register will
            // retry.
            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

}
