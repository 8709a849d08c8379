package com.ralsato.transport.dialog;

import android.app.ProgressDialog;

/**
 * 描述：显示提示加载对话框 操作控制接口
 */
public interface DialogControl {

    /**
     * 显示一个等待框，不带文字
     */
    public ProgressDialog showWaitDialog();

    /**
     * 显示一个等待框
     * @param resid 提示文字的资源ID
     */
    public ProgressDialog showWaitDialog(int resid);

    /**
     * 显示一个等待框
     * @param text 提示文字
     */
    public ProgressDialog showWaitDialog(String text);

    /**
     * 隐藏等待框
     */
    public void hideWaitDialog();

}
