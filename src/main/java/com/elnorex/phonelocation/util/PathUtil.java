/*
 * Gives the absolute path of the app's internal cache directory.
 */
package com.elnorex.phonelocation.util;

import com.elnorex.phonelocation.MyApplication;

public class PathUtil {

    public static String getFileCacheDir() {
        return MyApplication.appContext.getCacheDir().getAbsolutePath();
    }
}
