package com.elnorex.phonelocation;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elnorex.phonelocation.net.net.CacheUtils;

/** Starts push and registers the logged-in user's name as the push alias. */
public class PhoneLocationJpushManager {
    public static void registerJpushManager(Context context) {
        JPushInterface.init(context);
        String userName = CacheUtils.getLoginData().getUserName();
        if (!TextUtils.isEmpty(userName)) {
            JPushInterface.setAlias(context, 1, userName);
        }
    }
}
