/*
 * Builds and shows an AlertDialog from a title, a message, two button texts and listeners set
 * beforehand. showNetTipDialog reads the fields when called, so set them first; each call creates
 * and shows a new dialog.
 */
package com.landalia.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 标题、内容、确定/取消两个按钮的提示框
 */
public class NormalDialog {

    private Context context;
    private String title;
    private String contentStr;
    private String btnStr1;
    private String btnStr2;
    /**
     * Defaults to false, so the back key and outside touches do not close the dialog unless it is
     * set.
     */
    private boolean cancelable;
    /**
     * Must be set before the positive button is pressed, or the click throws a
     * NullPointerException.
     */
    private OnButtonOkListener onButtonOkListener;
    private DialogInterface.OnCancelListener onCancelListener;

    public interface OnButtonOkListener {
        void onClick();
    }

    public NormalDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setbtnStr1(String btnStr1) {
        this.btnStr1 = btnStr1;
    }

    public void setbtnStr2(String btnStr2) {
        this.btnStr2 = btnStr2;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnButtonOkListener(OnButtonOkListener listener) {
        onButtonOkListener = listener;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
    }

    public void showNetTipDialog() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(contentStr)
                .setCancelable(cancelable)
                .setOnCancelListener(onCancelListener)
                .setPositiveButton(btnStr1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog dismisses itself after a button click, so the listener does
                        // not need to.
                        onButtonOkListener.onClick();
                    }
                })
                .setNegativeButton(btnStr2, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel() rather than dismiss(), so onCancelListener also runs when the
                        // negative button is pressed.
                        dialog.cancel();
                    }
                })
                .show();
    }
}
