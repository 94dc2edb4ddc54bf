/*
 * Writes error-level log messages under one fixed tag.
 */
package com.elnorex.phonelocation.util;

import android.util.Log;

public class ViLogUtils {
    private static final String TAG = "PhoneLocation";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
