/*
 * Reads facts about this app and other installed packages from the PackageManager. It reaches it
 * through the application context in MyApplication.appContext, which must be set before any call.
 * Lookups that throw NameNotFoundException return an empty string or false instead of passing the
 * exception on.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elnorex.phonelocation.MyApplication;

public class PublicUtil {

    private static Context context() {
        return MyApplication.appContext;
    }

    public static String getAppName() {
        return context().getApplicationInfo().loadLabel(context().getPackageManager()).toString();
    }

    public static String getVersionName() {
        try {
            // Flag 0 asks for no extra package data; a manifest without a versionName gives null
            // here, not the empty string.
            return context().getPackageManager().getPackageInfo(getAppPackage(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPackage() {
        return context().getPackageName();
    }

    /**
     * True only when getPackageInfo finds the package; the not-found exception is taken to mean
     * the package is absent.
     */
    public static boolean checkApkExist(String packageName) {
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A boolean meta-data value of the application in the manifest.
     */
    public static boolean metaBoolean(String name) {
        try {
            ApplicationInfo info = context().getPackageManager().getApplicationInfo(getAppPackage(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data; getBoolean returns
            // false for a missing or non-boolean key.
            return info.metaData != null && info.metaData.getBoolean(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
