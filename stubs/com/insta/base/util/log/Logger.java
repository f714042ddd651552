// Stand-in for the outside com.insta.base utility logger: hands each message to android.util.Log.
package com.insta.base.util.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void logMessage(String message) {
        Log.d(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
