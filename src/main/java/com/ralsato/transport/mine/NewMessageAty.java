/*
 * Shows the aty_newmessage layout; clicks and data loading are left as empty overrides.
 */
package com.ralsato.transport.mine;

import android.view.View;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;

public class NewMessageAty extends BaseActivity {
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.aty_newmessage);
    }

    @Override
    public void initData() {

    }
}
