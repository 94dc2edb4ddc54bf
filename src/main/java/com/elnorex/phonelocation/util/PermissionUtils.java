package com.elnorex.phonelocation.util;

import android.content.pm.PackageManager;

public class PermissionUtils {

    /**
     * True when every result is granted (and there is at least one).
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
