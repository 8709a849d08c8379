/*
 * Every subclass is added to AppManager in onCreate and removed from it in onDestroy, and
 * setContentView wraps each page layout inside the shared title-bar layout. The wait dialog is a
 * single ProgressDialog, created on first use and reused by every later showWaitDialog call;
 * onDestroy hides it before the activity goes away. checkper asks only for those PERMISSIONS
 * entries that are not yet granted.
 */
package com.ralsato.transport.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.dialog.DialogControl;
import com.ralsato.transport.interf.BaseViewInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：标题栏、等待框、运行时权限，onCreate 中依次调用 initView 和 initData
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener,
        DialogControl, BaseViewInterface {

    private static final int REQUEST_PERMISSIONS = 1;

    /**
     * Only the entries still missing when checkper runs are requested, all under the request code
     * REQUEST_PERMISSIONS.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE
    };

    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first, then registration, then initView and initData, so the
        // activity is already on the stack while its page is built.
        AppManager.getAppManager().addActivity(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Hiding the dialog before super.onDestroy keeps it from outliving its window.
        hideWaitDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 页面布局放在公共标题栏下面
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // Attaching to base_content places the page under the title bar, so findViewById on this
        // activity finds both the bar's views and the page's views.
        getLayoutInflater().inflate(layoutResID, content, true);
    }

    /**
     * 隐藏公共标题栏
     */
    public void HideTitle() {
        View titleBar = findViewById(R.id.base_title_bar);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 设置公共标题栏的标题
     */
    public void setTitle(String title) {
        // This String overload also updates the title bar. A call made with a CharSequence that is
        // not statically a String goes to the platform setTitle instead and leaves the bar
        // unchanged.
        super.setTitle(title);
        TextView titleView = (TextView) findViewById(R.id.base_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * 申请尚未授予的运行时权限
     */
    public void checkper() {
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]),
                    REQUEST_PERMISSIONS);
        }
    }

    @Override
    public ProgressDialog showWaitDialog() {
        return showWaitDialog("加载中...");
    }

    @Override
    public ProgressDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public ProgressDialog showWaitDialog(String text) {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        waitDialog.setMessage(text);
        // The message is updated even when the dialog is already showing. The dialog is not shown
        // for a finishing activity, but it is still returned.
        if (!isFinishing() && !waitDialog.isShowing()) {
            waitDialog.show();
        }
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            try {
                waitDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
