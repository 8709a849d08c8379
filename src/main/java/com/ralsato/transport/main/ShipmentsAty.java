package com.ralsato.transport.main;

import android.view.View;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.fragment.MessageFragment;

/**
 * The shipper's screen: MessageFragment with its tabs publish (PublishFragment) and my published
 * requests (PublishOkFragment). The fragment draws its own title bar with the back icon.
 */
public class ShipmentsAty extends BaseActivity {

    @Override
    public void initView() {
        setContentView(R.layout.aty_shipments);
        HideTitle();
        if (getSupportFragmentManager().findFragmentById(R.id.shipments_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.shipments_content, new MessageFragment())
                    .commitNow();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
