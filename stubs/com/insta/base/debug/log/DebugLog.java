// Stand-in for the outside com.insta.base debug log: hands each message to android.util.Log.
package com.insta.base.debug.log;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "DebugLog";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
