/*
 * Stand-in for Google Play services' GoogleCloudMessaging, which no registry serves: there is no
 * push server behind it. register() makes up a registration token once per instance and hands
 * the same token back on later calls; getMessageType() classifies a received push intent the way
 * the app expects.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    /** Message type of an ordinary downstream push message. */
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private final Context mContext;
    private String mRegistrationId;

    private GoogleCloudMessaging(Context context) {
        mContext = context;
    }

    /**
     * One instance per application context; asking again with the same application gives the same
     * instance, and so the same registration token.
     */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new GoogleCloudMessaging(appContext);
        }
        return sInstance;
    }

    /**
     * Returns this instance's registration token, making it on the first call.
     *
     * @throws IOException when no sender id is given
     */
    public synchronized String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("No sender id given");
        }
        if (mRegistrationId == null) {
            mRegistrationId = "stand-in-" + UUID.randomUUID().toString();
        }
        return mRegistrationId;
    }

    /**
     * For a push intent (action com.google.android.c2dm.intent.RECEIVE) returns its "message_type"
     * extra, or MESSAGE_TYPE_MESSAGE when there is none; null for any other intent.
     */
    public String getMessageType(Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
