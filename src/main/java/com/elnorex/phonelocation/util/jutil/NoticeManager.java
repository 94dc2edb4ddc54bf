/*
 * Holds one eagerly created shared instance that cancels all notifications this app has posted.
 */
package com.elnorex.phonelocation.util.jutil;

import android.app.NotificationManager;
import android.content.Context;

public class NoticeManager {
    private static final NoticeManager instance = new NoticeManager();

    public static NoticeManager getInstance() {
        return instance;
    }

    /**
     * Clears the app's notifications.
     */
    public void unBindNotify(Context context) {
        // getSystemService may return null, in which case nothing is cancelled.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
