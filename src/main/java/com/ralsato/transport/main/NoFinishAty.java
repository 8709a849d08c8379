/*
 * Shows the aty_nofinish layout under the title "敬请期待"; it loads no data and ignores every click.
 */
package com.ralsato.transport.main;

import android.view.View;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;

/**
 * 尚未开放的功能：只告诉用户敬请期待。
 */
public class NoFinishAty extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.aty_nofinish);
        setTitle("敬请期待");
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
