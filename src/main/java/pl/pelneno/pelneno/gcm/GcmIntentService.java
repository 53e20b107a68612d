/*
 * Turns incoming push messages into system notifications and in-app bus events. onHandleIntent
 * runs on the service's worker thread and reads the "notification_type" extra. A "1" goes to the
 * message path, a "2" to the reminder path, and other values are logged and dropped. Each path
 * reads its extras with the lenient getString and getInt helpers and builds a notification whose
 * tap opens LaunchActivity with the same data under new extra names. It shows that notification
 * under a per-kind tag, then posts a MessageEvent or ReminderEvent on the main thread.
 * LaunchActivity reads NOTIFICATION_TYPE_* and the extras written here, so the keys on both sides
 * must stay in step.
 */
package pl.pelneno.pelneno.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.event.MessageEvent;
import pl.pelneno.pelneno.event.ReminderEvent;
import pl.pelneno.pelneno.ui.LaunchActivity;
import pl.pelneno.pelneno.util.BusProvider;

public class GcmIntentService extends IntentService {

    /**
     * Separate tags keep message and reminder ids apart, so a message and a reminder with the same
     * id never replace each other.
     */
    public static final String NOTIFICATION_TAG_MESSAGE = "message";
    public static final String NOTIFICATION_TAG_REMINDER = "reminder";
    public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
    /**
     * These type values appear both in the push payload and in the intent handed to
     * LaunchActivity.
     */
    public static final String NOTIFICATION_TYPE_MESSAGE = "1";
    public static final String NOTIFICATION_TYPE_REMINDER = "2";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Delivery errors and deleted-message notices have other message types; they skip to
        // releasing the wake lock without showing anything.
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

            // Messages without a type key are ignored without any log.
            if (extras.containsKey(EXTRA_NOTIFICATION_TYPE)) {
                String notificationType = extras.getString(EXTRA_NOTIFICATION_TYPE);

                if (notificationType.contentEquals(NOTIFICATION_TYPE_MESSAGE)) {
                    displayMessageNotification(extras);
                } else if (notificationType.contentEquals(NOTIFICATION_TYPE_REMINDER)) {
                    displayReminderNotification(extras);
                } else {
                    Log.e("gcm", "Unsupported notification type");
                }

            }

        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Returns the default when the key is missing or maps to null.
     */
    private String getString(Bundle extras, String key, String defaultValue) {

        String value = extras.getString(key);
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Push extras arrive as strings, so numbers are parsed here. "42" gives 42, while a missing
     * key or text such as "abc" gives the default.
     */
    private int getInt(Bundle extras, String key, int defaultValue) {

        String value = extras.getString(key);
        int result = defaultValue;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (Exception ex) {
                // do nothing
            }
        }
        return result;
    }

    private void displayMessageNotification(Bundle extras) {

        final String title = getString(extras, "title", "");
        final String message = getString(extras, "message", "");
        String urlString = getString(extras, "url", "");

        if (urlString != null && urlString.length() > 0) {
            if (!urlString.startsWith("http://") && !urlString.startsWith("https://")) {
                urlString = "http://" + urlString;
            }
        }
        final String url = urlString;

        // Used as the notification id, so a later push with the same message id replaces the
        // earlier notification; missing or unparsable ids all become 0 and replace each other.
        final int messageId = getInt(extras, "message_id", 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, LaunchActivity.class);
        notificationIntent.putExtra(EXTRA_NOTIFICATION_TYPE, NOTIFICATION_TYPE_MESSAGE);
        notificationIntent.putExtra("message_title", title);
        notificationIntent.putExtra("message_body", message);
        notificationIntent.putExtra("message_url", url);
        notificationIntent.putExtra("message_id", messageId);
        // Clearing the task makes LaunchActivity start fresh, so its onResume sees these extras.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The current time truncated to int gives each push its own request code, so its
        // PendingIntent is not merged with one from an earlier notification carrying different
        // extras.
        int requestID = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.paw)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentText(message);

        // add open in browser action
        if (url != null && url.length() > 0) {
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Offset by one so the browser action's PendingIntent does not collide with the
            // content intent built from the same request code.
            PendingIntent browserIntent = PendingIntent.getActivity(this, requestID + 1, browser, PendingIntent.FLAG_ONE_SHOT);
            NotificationCompat.Action action =
                    new NotificationCompat.Action(R.drawable.ic_open_in_browser_white,
                            getResources().getString(R.string.btn_open), browserIntent);

            notificationBuilder.addAction(action);
        }

        notificationBuilder.setContentIntent(contentIntent);

        notificationManager.notify(NOTIFICATION_TAG_MESSAGE, messageId, notificationBuilder.build());

        // The service runs on a worker thread; posting through a main-looper Handler delivers the
        // event to bus subscribers on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                MessageEvent event = new MessageEvent(title, message, url, messageId);
                BusProvider.getInstance().post(event);
            }
        });
    }

    private void displayReminderNotification(Bundle extras) {

        final String title = getString(extras, "title", "");
        final String message = getString(extras, "message", "");
        // A missing type defaults to "vaccination", which selects the vaccination icon below.
        final String type = getString(extras, "type", Reminder.REMINDER_TYPE_VACCINATION);
        final int reminderId = getInt(extras, "reminder_id", 0);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, LaunchActivity.class);
        // LaunchActivity receives title, message and type; the reminder id goes only to the
        // notification and the bus event.
        notificationIntent.putExtra(EXTRA_NOTIFICATION_TYPE, NOTIFICATION_TYPE_REMINDER);
        notificationIntent.putExtra("reminder_title", title);
        notificationIntent.putExtra("reminder_message", message);
        notificationIntent.putExtra("reminder_type", type);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int requestID = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(this, requestID, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        int iconRes = R.drawable.paw;
        // Unknown types keep the paw icon. LaunchActivity repeats the same mapping for its dialog,
        // so both should change together.
        switch (type) {
            case Reminder.REMINDER_TYPE_VACCINATION:
                iconRes = R.drawable.vaccination;
                break;
            case Reminder.REMINDER_TYPE_TICK:
                iconRes = R.drawable.tick;
                break;
            case Reminder.REMINDER_TYPE_DEWORMING:
                iconRes = R.drawable.parasite;
                break;
            case Reminder.REMINDER_TYPE_VET:
                iconRes = R.drawable.vet;
                break;
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(iconRes)
                        .setContentTitle(title)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(message))
                        .setAutoCancel(true)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentText(message);

        notificationBuilder.setContentIntent(contentIntent);

        // Reminders with the same id replace each other, and missing or unparsable ids all share
        // 0.
        notificationManager.notify(NOTIFICATION_TAG_REMINDER, reminderId, notificationBuilder.build());

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ReminderEvent event = new ReminderEvent(title, message, type, reminderId);
                BusProvider.getInstance().post(event);
            }
        });
    }
}
