/*
 * Stand-in for the analytics SDK's AppLog (com.bytedance.applog), which no registry serves.
 * Analytics are not rebuilt: each call only logs the activity under the tag AppLog.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    private static final String TAG = "AppLog";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause: " + context.getClass().getName());
    }
}
