/*
 * Stand-in for ActiveAndroid, which no registry serves: a small real ORM entry point on Android's
 * SQLite. initialize() sets up the database named by the manifest meta-data AA_DB_NAME (default
 * "Application.db") at version AA_DB_VERSION (default 1); it is opened on first use. On creation
 * the SQL of assets migrations/1.sql .. migrations/<version>.sql is run (on upgrade, the files
 * above the old version). dispose() closes it.
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ActiveAndroid {

    private static final String TAG = "ActiveAndroid";
    private static final String DEFAULT_DB_NAME = "Application.db";

    private static Context sContext;
    private static OpenHelper sHelper;
    private static boolean sLoggingEnabled;

    private ActiveAndroid() {
    }

    /**
     * Sets up the database for this application. A repeated call for the same application does
     * nothing; a call for another application closes the old database first.
     */
    public static synchronized void initialize(Context context, boolean loggingEnabled) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sLoggingEnabled = loggingEnabled;
        if (sHelper != null && sContext == appContext) {
            return;
        }
        dispose();
        Bundle metaData = readMetaData(appContext);
        String name = DEFAULT_DB_NAME;
        int version = 1;
        if (metaData != null) {
            Object value = metaData.get("AA_DB_NAME");
            if (value != null && !value.toString().isEmpty())
                name = value.toString();
            value = metaData.get("AA_DB_VERSION");
            if (value != null)
                version = Integer.parseInt(value.toString().trim());
        }
        sContext = appContext;
        sHelper = new OpenHelper(appContext, name, version);
        log("Initialized database " + name + " version " + version);
    }

    /** Closes the database; initialize must be called again before the next query. */
    public static synchronized void dispose() {
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sContext = null;
    }

    /** The open database, opened (and created or upgraded) on the first call. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return sHelper.getWritableDatabase();
    }

    static void log(String message) {
        if (sLoggingEnabled)
            Log.v(TAG, message);
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static class OpenHelper extends SQLiteOpenHelper {

        private final Context mContext;
        private final int mVersion;

        OpenHelper(Context context, String name, int version) {
            super(context, name, null, version);
            mContext = context;
            mVersion = version;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            runMigrations(db, 0, mVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            runMigrations(db, oldVersion, newVersion);
        }

        /** Runs migrations/N.sql for every N in (from, to] that exists, in order. */
        private void runMigrations(SQLiteDatabase db, int from, int to) {
            for (int version = from + 1; version <= to; version++) {
                String path = "migrations/" + version + ".sql";
                try {
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(mContext.getAssets().open(path), "UTF-8"));
                    try {
                        executeScript(db, reader);
                    } finally {
                        reader.close();
                    }
                    log("Ran migration " + path);
                } catch (FileNotFoundException e) {
                    log("No migration " + path);
                } catch (IOException e) {
                    throw new RuntimeException("Cannot read " + path, e);
                }
            }
        }

        /** Statements end with ';' at a line end; blank lines and "--" comment lines are skipped. */
        private static void executeScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
            StringBuilder statement = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                String trimmed = line.trim();
                if (trimmed.isEmpty() || trimmed.startsWith("--"))
                    continue;
                statement.append(trimmed).append('\n');
                if (trimmed.endsWith(";")) {
                    execute(db, statement.toString());
                    statement.setLength(0);
                }
            }
            if (statement.toString().trim().length() > 0)
                execute(db, statement.toString());
        }

        private static void execute(SQLiteDatabase db, String sql) {
            log(sql.trim());
            db.execSQL(sql);
        }
    }
}
