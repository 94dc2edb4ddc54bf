/*
 * Writes info-level log messages under one fixed tag.
 */
package ralbemex.flashlight.tools;

import android.util.Log;

public class Logger {
    private static final String TAG = "FlashLight";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
