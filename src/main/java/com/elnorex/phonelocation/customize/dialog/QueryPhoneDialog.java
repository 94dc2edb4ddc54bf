/*
 * A bare Dialog with no content set, declaring a listener with one callback for a friend query and
 * one for a phone query, each taking a phone number.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;

public class QueryPhoneDialog extends Dialog {
    public interface QueryListener {
        void onFriendQuery(String phoneNumber);

        void onPhoneQuery(String phoneNumber);
    }

    public QueryPhoneDialog(Context context) {
        super(context);
    }
}
