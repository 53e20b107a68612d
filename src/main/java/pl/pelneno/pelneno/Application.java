/*
 * Initializes app-wide services when the process starts, then shows server pushes as dialogs over
 * the current screen. onCreate sets up crash reporting, the Session, Hawk storage and the
 * ActiveAndroid database. It registers for GCM only when a session is logged in, and last
 * subscribes this object to the Otto bus. Activities call register and unregister to set the one
 * shared context field. The two bus handlers cancel the matching status-bar notification and show
 * a dialog only while that field is non-null, and otherwise drop the event.
 */
package pl.pelneno.pelneno;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.LogLevel;
import com.squareup.otto.Subscribe;

import io.fabric.sdk.android.Fabric;

import pl.pelneno.pelneno.api.Session;
import pl.pelneno.pelneno.api.model.Reminder;
import pl.pelneno.pelneno.base.BaseActivity;
import pl.pelneno.pelneno.event.MessageEvent;
import pl.pelneno.pelneno.event.ReminderEvent;
import pl.pelneno.pelneno.gcm.Gcm;
import pl.pelneno.pelneno.gcm.GcmIntentService;
import pl.pelneno.pelneno.util.BusProvider;

public class Application extends android.app.Application {

    /**
     * Activity that dialogs are built on; null between an unregister and the next register, which
     * makes both bus handlers do nothing.
     */
    private Context mActivityContext;

    @Override
    public void onCreate() {
        super.onCreate();

        Crashlytics crashlytics = new Crashlytics.Builder()
                .disabled( false )
                .build();
        Fabric.with( this, crashlytics );

        Session.init( this );
        Hawk.init( this, LogLevel.FULL );
        ActiveAndroid.initialize( this, true );

        // Session.init above must run first, since this check reads the session it sets up.
        if ( Session.isLogged() )
            Gcm.register( this );

        BusProvider.getInstance().register( this );
    }

    @Subscribe
    public void messageReceived( final MessageEvent event ) {
        if ( mActivityContext != null ) {
            NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
            // Removes the notification with the same tag and message id so it does not linger once
            // the message is shown as a dialog.
            notificationManager.cancel( GcmIntentService.NOTIFICATION_TAG_MESSAGE, event.getMessageId() );

            MaterialDialog.Builder builder = new MaterialDialog.Builder( mActivityContext )
                    .title( event.getTitle() )
                    .content( event.getMessage() )
                    .positiveText( R.string.alert_action_ok );
            // With a URL the positive button reads as open and starts an ACTION_VIEW intent for it
            // from the activity; without one the dialog keeps a single OK button.
            if ( event.hasUrl() ) {
                builder.positiveText( R.string.btn_open )
                        .negativeText( R.string.btn_cancel )
                        .callback( new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive( MaterialDialog dialog ) {
                                super.onPositive( dialog );
                                Intent browserIntent = new Intent( Intent.ACTION_VIEW, Uri.parse( event.getUrl() ) );
                                mActivityContext.startActivity( browserIntent );
                            }
                        } );
            }
            builder.show();
        }
    }

    @Subscribe
    public void reminderReceived( final ReminderEvent event ) {
        if ( mActivityContext != null ) {

            NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.cancel( GcmIntentService.NOTIFICATION_TAG_REMINDER, event.getReminderId() );

            // Paw is the fallback icon; each of the four known types replaces it, and any other
            // type keeps it.
            int imageId = R.drawable.paw;
            if ( event.getType().equals( Reminder.REMINDER_TYPE_VACCINATION ) )
                imageId = R.drawable.vaccination;
            if ( event.getType().equals( Reminder.REMINDER_TYPE_TICK ) )
                imageId = R.drawable.tick;
            if ( event.getType().equals( Reminder.REMINDER_TYPE_DEWORMING ) )
                imageId = R.drawable.parasite;
            if ( event.getType().equals( Reminder.REMINDER_TYPE_VET ) )
                imageId = R.drawable.vet;

            new MaterialDialog.Builder( mActivityContext )
                    .title( event.getTitle() )
                    .content( event.getMessage() )
                    .iconRes( imageId )
                    .positiveText( R.string.alert_action_ok )
                    .show();
        }
    }

    public void register( BaseActivity activity ) {
        mActivityContext = activity;
    }

    public void unregister( BaseActivity activity ) {
        // Clears only if the leaving activity is the registered one, so a late unregister from an
        // old screen does not wipe a newer screen's context.
        if ( mActivityContext == activity )
            mActivityContext = null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActiveAndroid.dispose();
    }
}
