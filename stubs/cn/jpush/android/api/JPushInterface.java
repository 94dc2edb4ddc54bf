// Stand-in for the JPush SDK (a push service that can't be had here): keeps what it is given, sends nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String alias;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static String getAlias(Context context) {
        return alias;
    }
}
