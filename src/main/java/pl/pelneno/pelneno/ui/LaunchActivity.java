/*
 * Splash screen and entry point for notification taps. onCreate picks a splash drawable sized to
 * the screen. onResume then calls startApp, or first shows a dialog for a tapped message or
 * reminder notification, using the extras GcmIntentService wrote. startApp waits sSplashTime on a
 * background thread, then opens the profiles list when Session reports a login and the login
 * screen otherwise. Showing a dialog sets sSplashTime to 0, so the dialog's OK button leads on
 * without a further wait.
 */
package pl.pelneno.pelneno.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.picasso.Picasso;

import pl.pelneno.pelneno.R;
import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.gcm.GcmIntentService;
import pl.pelneno.pelneno.ui.guest.LoginActivity;
import pl.pelneno.pelneno.ui.profile.ProfilesActivity;

public class LaunchActivity extends BaseActivity {

    /**
     * Static, so once a notification dialog sets it to 0 it stays 0 for every later launch in the
     * same process.
     */
    private static int sSplashTime = 1000;

    @InjectView(R.id.launch_imgSplash)
    ImageView imgSplash;

    @Override
    protected int getContentResourceId() {
        return R.layout.activity_launch;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        int resId;

        // A smaller image is chosen only when both width and height fall below its size, so a
        // screen reaching either threshold gets the larger image. For example, 800x1280 fails
        // width<720 and gets p720x1280, and 600x1024 fails height<960 and gets p640x960.
        if (width < 1080 && height < 1920) {
            if (width < 720 && height < 1280) {
                if (width < 640 && height < 960) {
                    if (width < 480 && height < 800) {
                        resId = R.drawable.p320x480;
                    } else {
                        resId = R.drawable.p480x800;
                    }
                } else {
                    resId = R.drawable.p640x960;
                }
            } else {
                resId = R.drawable.p720x1280;
            }
        } else {
            resId = R.drawable.p1080x1920;
        }

        // centerCrop with fit scales the drawable to the ImageView's measured size and crops the
        // overflow.
        Picasso.with(this).load(resId).centerCrop().fit().into(imgSplash);

        getPlayServicesHelper().setCheckGooglePlayServices(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Missing or unrecognised types fall back to the normal start.
        if (getIntent() != null && getIntent().hasExtra(GcmIntentService.EXTRA_NOTIFICATION_TYPE)) {
            String notificationType = getIntent().getStringExtra(GcmIntentService.EXTRA_NOTIFICATION_TYPE);

            if (GcmIntentService.NOTIFICATION_TYPE_MESSAGE.contentEquals(notificationType)) {
                displayMessageNotification();
            } else if (GcmIntentService.NOTIFICATION_TYPE_REMINDER.contentEquals(notificationType)) {
                displayReminderNotification();
            } else {
                startApp();
            }
        } else {
            startApp();
        }
    }

    private void startApp() {

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The wait runs on its own thread so the main thread stays free while the
                    // splash is shown.
                    Thread.sleep(sSplashTime);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    // Runs in finally, so the next screen opens even if the sleep is interrupted.
                    Intent intent;
                    if (Session.isLogged()) {
                        intent = new Intent(LaunchActivity.this, ProfilesActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(LaunchActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Display message notification and handle click on confirm button
     **/
    private void displayMessageNotification() {
        // Dialog paths start the app only after the user confirms, so the splash delay is dropped.
        sSplashTime = 0;

        String title = getIntent().getStringExtra("message_title");
        String message = getIntent().getStringExtra("message_body");
        final String url = getIntent().getStringExtra("message_url");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .positiveText(R.string.alert_action_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        startApp();
                    }
                })
                .cancelable(false);

        // With a URL the same builder is reconfigured. The positive button becomes Open, a Cancel
        // button is added and the callback is replaced, so Open launches the browser and finishes
        // this activity instead of calling startApp.
        if (url != null && url.length() > 0) {
            builder.positiveText(R.string.btn_open).negativeText(R.string.btn_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                            finish();
                        }
                    });
        }

        builder.show();
    }

    private void displayReminderNotification() {
        sSplashTime = 0;

        String title = getIntent().getStringExtra("reminder_title");
        String message = getIntent().getStringExtra("reminder_message");
        String type = getIntent().getStringExtra("reminder_type");

        // Same type-to-icon mapping as in GcmIntentService; unknown types keep the paw icon.
        int iconRes = R.drawable.paw;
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

        new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .positiveText(R.string.alert_action_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        startApp();
                    }
                })
                .iconRes(iconRes)
                .cancelable(false)
                .show();
    }

}
