/*
 * Stand-in for Hawk 1.x, which no registry serves: only init() is used by the app, and it just keeps
 * the application context and log level. No storage is provided.
 */
package com.orhanobut.hawk;

import android.content.Context;

public final class Hawk {

    private static Context sContext;
    private static LogLevel sLogLevel = LogLevel.NONE;

    private Hawk() {
    }

    public static synchronized void init(Context context, LogLevel logLevel) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLogLevel = logLevel != null ? logLevel : LogLevel.NONE;
    }
}
