/*
 * Hosts two tabs, a driver pane and a vehicle pane, as fragments in R.id.content, plus a confirm
 * button that leaves for MainActivity. Each fragment is created and added the first time its tab
 * is chosen and afterwards is only hidden or shown, so both keep their state while switching.
 * setTabSelection hides every existing fragment and shows the chosen one in a single transaction.
 */
package com.ralsato.transport.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ralsato.transport.AppManager;
import com.ralsato.transport.MainActivity;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.fragment.CarInfoFragment;
import com.ralsato.transport.fragment.DirverInfoFragment;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;

public class CarInfoAty extends BaseActivity {


    @ViewInject(R.id.info_dirver)
    TextView info_dirver;//司机
    @ViewInject(R.id.info_car)
    TextView info_car;//车辆
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    private Fragment dirverInfoFg;//司机
    private Fragment carInfoFg;//车

    private FragmentManager fragmentManager;

    /**
     * The tab handlers keep exactly one of the two labels selected to match the fragment that is
     * shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_dirver:
                info_dirver.setSelected(true);
                info_car.setSelected(false);
                setTabSelection(0);
                break;
            case R.id.info_car:
                info_dirver.setSelected(false);
                info_car.setSelected(true);
                setTabSelection(1);
                break;
            case R.id.tv_ok:
                // Calls AppManager's finishActivity before starting MainActivity.
                Intent it = new Intent(CarInfoAty.this, MainActivity.class);
                AppManager.getAppManager().finishActivity();
                startActivity(it);
                break;
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_car_info_aty);
        HideTitle();
        AnnotateUtils.injectViews(this);
        setClick();
        info_dirver.setSelected(true);
        // fragmentManager has to be set before the first setTabSelection call, which uses it; the
        // driver tab is shown on open.
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
    }

    private void setClick() {
        info_car.setOnClickListener(this);
        info_dirver.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding first means only the fragment shown below stays visible; an index other than 0 or
        // 1 just hides both.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (dirverInfoFg == null) {
                    dirverInfoFg = new DirverInfoFragment();
                    Bundle bundle = new Bundle();
                    dirverInfoFg.setArguments(bundle);
                    transaction.add(R.id.content, dirverInfoFg);
                } else if (!dirverInfoFg.isVisible()) {
                }
                transaction.show(dirverInfoFg);
                break;

            case 1:
                if (carInfoFg == null) {
                    carInfoFg = new CarInfoFragment();
                    transaction.add(R.id.content, carInfoFg);
                } else if (!carInfoFg.isVisible()) {
                }
                transaction.show(carInfoFg);
                break;
        }
        try {
            // Pending transactions run first so earlier tab switches are applied before this one;
            // if commit throws, for example after the activity state is saved, the code falls back
            // to commitAllowingStateLoss.
            fragmentManager.executePendingTransactions();
            transaction.commit();
        } catch (Exception e) {
            fragmentManager.executePendingTransactions();
            transaction.commitAllowingStateLoss();
        }

    }

    private void hideFragments(FragmentTransaction transaction) {
        if (dirverInfoFg != null) {
            transaction.hide(dirverInfoFg);
        }
        if (carInfoFg != null) {
            transaction.hide(carInfoFg);
        }
    }
}
