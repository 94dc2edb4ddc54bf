// Stand-in for the RxPermissions library (not served by any registry): asks for missing permissions, no Rx.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import com.safe.duoduo.permissionlibrary.PermissionHelp;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public void request(String... permissions) {
        PermissionHelp.requestPermissons(activity, null, permissions);
    }
}
