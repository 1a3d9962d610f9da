// Stand-in for the JPush Android SDK (cn.jpush.android.api.JPushInterface; no registry serves the
// SDK): the calls the app makes. There is no push server, so init() only gives this install a
// registration id (kept in SharedPreferences) that getRegistrationID() returns from then on.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush.standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private static volatile boolean debugMode;
    private static volatile Context appContext;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id given by init(), or "" before init() has run (as the SDK before registering). */
    public static String getRegistrationID(Context context) {
        if (appContext == null) return "";
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_REGISTRATION_ID, "");
    }

    /** Session statistics in the SDK; nothing to report without a push server. */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
