package com.elnorex.phonelocation.net.net.common.dto;

import android.os.Build;

import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * Device information sent once per start: the app's package and version and the device model.
 */
public class ApplicationDto extends BaseDto {
    private String packageName = PublicUtil.getAppPackage();
    private String versionName = PublicUtil.getVersionName();
    private String model = Build.MODEL;
}
