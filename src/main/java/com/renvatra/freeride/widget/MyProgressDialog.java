/*
 * Wraps one ProgressDialog created in the constructor. showDialog sets the message and shows the
 * dialog only if it is hidden, so repeated calls just change the text.
 */
package com.renvatra.freeride.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class MyProgressDialog {
    private ProgressDialog dialog;

    public MyProgressDialog(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void showDialog(String str) {
        dialog.setMessage(str);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setMessage(String msg) {
        dialog.setMessage(msg);
    }

    public void showDialog() {
        showDialog("正在加载，请稍候...");
    }

    /**
     * This reuses showDialog, so the retry text appears in the same spinner dialog.
     */
    public void showRetry() {
        showDialog("加载失败，请重试");
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public ProgressDialog getDialog() {
        return dialog;
    }
}
