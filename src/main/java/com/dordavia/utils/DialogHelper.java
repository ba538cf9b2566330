/*
 * showProgressDialog builds and shows a LoadingDialog with the given cancel behaviour and hands it
 * back. showLoading keeps one such dialog in a static field, so a later dismissLoading closes it.
 * createAlertDialog only builds an alert and leaves showing it to the caller.
 */
package com.dordavia.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dordavia.ui.LoadingDialog;

/**
 * The program's dialogs.
 */
public class DialogHelper {
    /**
     * The static field keeps the dialog, and the context it was made with, alive until
     * dismissLoading runs.
     */
    private static LoadingDialog loading;

    public static LoadingDialog showProgressDialog(Context context, String message, boolean cancelable,
                                                   boolean cancelOnTouchOutside, DialogInterface.OnCancelListener listener) {
        LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        // The listener is passed through as given and may be null.
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    /** The one loading dialog, shown until dismissLoading. */
    public static void showLoading(Context context, int messageId) {
        // Closing any earlier dialog first means two showLoading calls in a row leave one dialog
        // open, not one that can no longer be reached.
        dismissLoading();
        // Neither back nor a touch outside can cancel this dialog, so dismissLoading is the only
        // way to close it.
        loading = showProgressDialog(context, context.getString(messageId), false, false, null);
    }

    public static void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    /** A question with a negative and a positive answer; the caller shows it. */
    public static Dialog createAlertDialog(Context context, String title, String message, String negativeText,
                                           DialogInterface.OnClickListener negativeListener, String positiveText,
                                           DialogInterface.OnClickListener positiveListener, boolean cancelable,
                                           DialogInterface.OnCancelListener cancelListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .setCancelable(cancelable).setOnCancelListener(cancelListener).create();
    }
}
