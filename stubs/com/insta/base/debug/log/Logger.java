// Stand-in for the outside com.insta.base debug logger: hands each message to android.util.Log.
package com.insta.base.debug.log;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
