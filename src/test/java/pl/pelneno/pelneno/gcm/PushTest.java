package pl.pelneno.pelneno.gcm;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;

import pl.pelneno.pelneno.AppTestCase;
import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.ui.LaunchActivity;
import pl.pelneno.pelneno.ui.guest.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 17-18: push registration, and push messages from the broadcast to the dialogs. */
public class PushTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    // ---- job 17: registration ----

    @Test
    public void registrationStoredAfterBackendAnswersAndRenewedOnNewVersion() throws IOException {
        SharedPreferences gcmPrefs = app.getSharedPreferences("Gcm", Context.MODE_PRIVATE);
        // without a session the backend refuses the device (401): nothing is kept
        Gcm.register(app);
        idle(1000);
        assertFalse(gcmPrefs.contains("PROPERTY_REG_ID"));
        loggedInUser();

        // with a session the token from GCM is sent and kept as the backend echoes it
        Gcm.register(app);
        String token = GoogleCloudMessaging.getInstance(app).register("sender");
        await(() -> token.equals(gcmPrefs.getString("PROPERTY_REG_ID", null)));
        assertEquals("1.0", gcmPrefs.getString("PROPERTY_APP_VERSION", null));

        // an app update registers again, with the new version
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        Gcm.register(app);
        await(() -> "1.1".equals(gcmPrefs.getString("PROPERTY_APP_VERSION", null)));
    }

    // ---- job 18: receiving ----

    @Test
    public void broadcastsNotifyAndShowDialogsOverResumedScreen() {
        LoginActivity screen = start(LoginActivity.class, null);

        // a message: notification, then the dialog over the screen, which takes the notification's place
        handlePush(push("1", "Hello", "Read this").putExtra("message_id", "7"));
        assertNotNull(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_MESSAGE, 7));
        ShadowLooper.idleMainLooper();
        dialog(screen, "Hello");
        assertNull(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_MESSAGE, 7));

        // a reminder: the same, under its own tag
        handlePush(push("2", "Vaccination due", "Rex").putExtra("type", "vaccination").putExtra("reminder_id", "3"));
        assertNotNull(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_REMINDER, 3));
        ShadowLooper.idleMainLooper();
        dialog(screen, "Vaccination due");
        assertNull(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_REMINDER, 3));
    }

    @Test
    public void notificationTapShowsDialogThenStartsApp() {
        handlePush(push("2", "Tick check", "Rex").putExtra("type", "tick").putExtra("reminder_id", "4"));
        LaunchActivity launch = launchFrom(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_REMINDER, 4));
        // the dialog comes first, the app only after OK
        MaterialDialog d = dialog(launch, "Tick check");
        assertNull(nextStarted(launch));
        d.getActionButton(DialogAction.POSITIVE).performClick();
        await(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(launch).getComponent().getClassName());
    }

    @Test
    public void messageWithUrlOffersOpen() {
        handlePush(push("1", "News", "See the site").putExtra("url", "example.com").putExtra("message_id", "8"));
        LaunchActivity launch = launchFrom(notifications().getNotification(GcmIntentService.NOTIFICATION_TAG_MESSAGE, 8));

        MaterialDialog d = dialog(launch, "News");
        assertEquals(app.getString(R.string.btn_open), d.getActionButton(DialogAction.POSITIVE).getText().toString());
        d.getActionButton(DialogAction.POSITIVE).performClick();
        Intent browser = nextStarted(launch);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://example.com", browser.getDataString());
    }

    // ---- helpers ----

    /** Runs the main looper for that long, for answers that must not change anything. */
    private static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() >= end);
    }

    private static Intent push(String type, String title, String message) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("notification_type", type).putExtra("title", title).putExtra("message", message);
    }

    /** Broadcasts the push to the manifest's receiver and runs the service it starts. */
    private void handlePush(Intent push) {
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        // called directly: the service's bus event stays queued on the main looper until idled
        Robolectric.buildIntentService(GcmIntentService.class, service).create().get().onHandleIntent(service);
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Opens LaunchActivity with the intent the notification's tap sends. */
    private LaunchActivity launchFrom(Notification n) {
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LaunchActivity.class.getName(), tap.getComponent().getClassName());
        return start(LaunchActivity.class, tap);
    }

    /** The MaterialDialog with that title shown over that activity. */
    private static MaterialDialog dialog(Activity owner, String title) {
        for (MaterialDialog d : materialDialogs()) {
            if (d.getBuilder().getContext() == owner && title.equals(d.getTitleView().getText().toString()))
                return d;
        }
        throw new AssertionError("no dialog titled " + title);
    }
}
