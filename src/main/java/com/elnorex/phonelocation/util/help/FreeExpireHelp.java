package com.elnorex.phonelocation.util.help;

import com.elnorex.phonelocation.net.net.CacheUtils;

/**
 * The free period ends at the time (ms) that the login config gives as freeExpireTime; with none
 * it is over.
 */
public class FreeExpireHelp {

    public static boolean isNeedPay() {
        long freeExpireTime;
        try {
            freeExpireTime = Long.parseLong(CacheUtils.getLoginData().getConfig("freeExpireTime", "0"));
        } catch (NumberFormatException e) {
            freeExpireTime = 0;
        }
        return System.currentTimeMillis() >= freeExpireTime;
    }
}
