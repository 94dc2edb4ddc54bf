/*
 * A titleless dialog showing a description with OK and Cancel buttons; the setters return the
 * dialog so texts and listener can be chained before show. Each button calls the matching listener
 * method, if one is set, and then dismisses the dialog.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.elnorex.phonelocation.R;

public class AddTipsDialog extends Dialog {
    private final TextView tvDes, tvOk, tvCancel;
    private OnClickListener listener;

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    public AddTipsDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_tips);
        tvDes = findViewById(R.id.tv_des);
        tvOk = findViewById(R.id.tv_ok);
        tvCancel = findViewById(R.id.tv_cancel);
        // Without a listener the button still closes the dialog.
        tvOk.setOnClickListener(v -> {
            if (listener != null) listener.onOk();
            dismiss();
        });
        tvCancel.setOnClickListener(v -> {
            if (listener != null) listener.onCancel();
            dismiss();
        });
    }

    public AddTipsDialog setOkButtonText(String text) {
        tvOk.setText(text);
        return this;
    }

    public AddTipsDialog setCancelButtonText(String text) {
        tvCancel.setText(text);
        return this;
    }

    public AddTipsDialog setDesMessage(String text) {
        tvDes.setText(text);
        return this;
    }

    public AddTipsDialog setOnClickListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
