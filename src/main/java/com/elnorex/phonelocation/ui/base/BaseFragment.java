/*
 * Base fragment that keeps the Context it is attached to and can show a two-button confirm dialog;
 * its click handler does nothing unless overridden.
 */
package com.elnorex.phonelocation.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    protected void showAlertDialog(String title, String message, DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener) {
        // Uses the context stored in onAttach, so call it only while the fragment is attached; a
        // null listener just closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("确定", okListener)
                .setNegativeButton("取消", cancelListener)
                .show();
    }

    @Override
    public void onClick(View v) {
    }
}
