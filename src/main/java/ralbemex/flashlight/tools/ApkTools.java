/*
 * Builds display text for the app's own version by putting the package's versionName into the
 * about_version string resource.
 */
package ralbemex.flashlight.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import ralbemex.flashlight.R;

/**
 * APK 相关信息
 */
public class ApkTools {
    public static String getVersion(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            return ctx.getString(R.string.about_version, info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns null if the package manager can't find this package, so callers must handle
            // null.
            return null;
        }
    }
}
