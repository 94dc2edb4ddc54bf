// Stand-in for a permission library that no registry serves: asks Android for the missing permissions.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelp {
    private static final int REQUEST_CODE = 1024;
    private static final String TAG = "PermissionHelp";

    public static void requestPermissons(Activity activity, PermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Asked from a fragment of its own: an activity's own request would cancel the screen's.
            FragmentManager manager = activity.getFragmentManager();
            Fragment asker = manager.findFragmentByTag(TAG);
            if (asker == null) {
                asker = new Fragment();
                manager.beginTransaction().add(asker, TAG).commitAllowingStateLoss();
                manager.executePendingTransactions();
            }
            asker.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        } else if (listener != null) {
            listener.onGranted();
        }
    }

    public interface PermissionListener {
        void onGranted();
    }
}
