/*
 * Reports whether the device has a connected active network, and that network's type name. Both
 * answers come from ConnectivityManager's active NetworkInfo.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * Null when the connectivity service is unavailable or there is no active network; both
     * callers treat either case as no network.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name, or "" with none.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // The type name is null-checked too, so the result is never null.
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }
}
