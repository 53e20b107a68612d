/*
 * Stand-in for Fabric, which no registry serves: with() only keeps the context and kits it is given
 * in a process-wide instance; nothing is started and nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Fabric {

    private static Fabric sInstance;

    private final Context mContext;
    private final List<Kit> mKits;

    private Fabric(Context context, List<Kit> kits) {
        mContext = context;
        mKits = kits;
    }

    /** Keeps the given context and kits, replacing any earlier call's, and returns the instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        List<Kit> list = kits == null ? Collections.<Kit>emptyList()
                : Collections.unmodifiableList(Arrays.asList(kits.clone()));
        sInstance = new Fabric(context, list);
        return sInstance;
    }
}
