/*
 * Builds, but does not show, a message dialog with a positive and a negative button, both with
 * fixed Chinese labels.
 */
package com.ralsato.transport.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框辅助类：确认对话框
 */
public class DialogHelp {

    /**
     * 带"确定"和"取消"的确认对话框，取消只关闭对话框
     */
    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener onOkClickListener) {
        return getConfirmDialog(context, message, onOkClickListener, null);
    }

    public static AlertDialog.Builder getConfirmDialog(Context context, String message,
            DialogInterface.OnClickListener onOkClickListener,
            DialogInterface.OnClickListener onCancelClickListener) {
        // The caller must call show() or create() on the returned builder; until then the builder
        // only holds the message and the listeners.
        return new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("确定", onOkClickListener)
                .setNegativeButton("取消", onCancelClickListener);
    }
}
