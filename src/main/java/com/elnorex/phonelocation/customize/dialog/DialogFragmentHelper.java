/*
 * Shows alert dialogs from any thread: runOnMain moves work to the main looper, then show wraps an
 * AlertDialog.Builder recipe in a CommonDialogFragment and adds it to the FragmentManager under
 * the tag "dialog". Button clicks pass the button's which value to the result listener, and a
 * cancel by back or outside touch goes to the cancel listener. The phone-number dialog builds a
 * plain AlertDialog without a fragment.
 */
package com.elnorex.phonelocation.customize.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

public class DialogFragmentHelper {
    public static final String TAG = "dialog";

    public interface IDialogResultListener<T> {
        void onDataResult(T result);
    }

    public interface ICancelListener {
        void onCancel();
    }

    public interface IDialogBuilder {
        void build(AlertDialog.Builder builder);
    }

    /**
     * builder and cancelListener are set in code, not saved in arguments, so a fragment the system
     * recreates has builder null.
     */
    public static class CommonDialogFragment extends DialogFragment {
        IDialogBuilder builder;
        ICancelListener cancelListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // With no recipe, the fragment turns its dialog off and dismisses itself so
            // onCreateDialog is not reached with a null builder.
            if (builder == null) {
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            builder.build(b);
            return b.create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (cancelListener != null) cancelListener.onCancel();
        }
    }

    /**
     * Runs r at once when already on the main thread, otherwise posts it to the main looper's
     * queue, so callers may call from a network thread.
     */
    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    private static void show(FragmentManager fm, String title, String message, String positiveText, String negativeText,
                             IDialogResultListener<Integer> listener, boolean cancelable, ICancelListener cancelListener) {
        runOnMain(() -> {
            // The fragment manager may be destroyed by the time a posted runnable runs; then
            // nothing is shown.
            if (fm.isDestroyed()) return;
            CommonDialogFragment f = new CommonDialogFragment();
            // which is DialogInterface.BUTTON_POSITIVE (-1) for the positive button and
            // BUTTON_NEGATIVE (-2) for the negative one; listener must not be null.
            DialogInterface.OnClickListener l = (d, which) -> listener.onDataResult(which);
            f.builder = b -> b.setTitle(title).setMessage(message).setPositiveButton(positiveText, l).setNegativeButton(negativeText, l);
            f.cancelListener = cancelListener;
            f.setCancelable(cancelable);
            // commitAllowingStateLoss adds the dialog even after the activity's state was saved,
            // where commit would throw; such a dialog can be lost on restore.
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
        });
    }

    public static void showConfirmDialog(FragmentManager fm, String message, IDialogResultListener<Integer> listener,
                                         boolean cancelable, ICancelListener cancelListener) {
        // Untitled confirm dialog with fixed confirm and cancel labels.
        show(fm, null, message, "确定", "取消", listener, cancelable, cancelListener);
    }

    public static void showTitleConfirmDialog(FragmentManager fm, String title, String message, String positiveText,
                                              String negativeText, IDialogResultListener<Integer> listener, boolean cancelable) {
        show(fm, title, message, positiveText, negativeText, listener, cancelable, null);
    }

    /**
     * The text is trimmed before it reaches the listener, so a field of only spaces gives an empty
     * string; the negative button only closes the dialog.
     */
    public static void showEditNumDialog(Activity activity, String title, IDialogResultListener<String> listener) {
        runOnMain(() -> {
            EditText et = new EditText(activity);
            et.setInputType(InputType.TYPE_CLASS_PHONE);
            et.setHint("请输入手机号码");
            new AlertDialog.Builder(activity).setTitle(title).setView(et)
                    .setPositiveButton("确定", (d, w) -> listener.onDataResult(et.getText().toString().trim()))
                    .setNegativeButton("取消", null)
                    .show();
        });
    }
}
