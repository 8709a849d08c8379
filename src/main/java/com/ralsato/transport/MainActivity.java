/*
 * Main screen with three bottom tabs over a shared content frame. initView inflates the layout and
 * fills the @ViewInject fields, which must happen before setClick attaches listeners to them.
 * initData then sets up the fragment manager and opens the map tab. Each tab click maps to an
 * index for setTabSelection. That method hides every created fragment, adds the chosen one on
 * first use or shows it again later, and recolors the tab bar so only the chosen tab is
 * highlighted.
 */
package com.ralsato.transport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.fragment.MainFragment;
import com.ralsato.transport.fragment.MeFragment;
import com.ralsato.transport.map.MarkerFragment;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;

public class MainActivity extends BaseActivity {
    @ViewInject(R.id.home_tab_main)
    RelativeLayout home_tab_main;
    @ViewInject(R.id.home_tab_3)
    RelativeLayout home_tab_3;
    @ViewInject(R.id.home_tab_mine)
    RelativeLayout home_tab_mine;
    @ViewInject(R.id.content)
    FrameLayout content;

    @ViewInject(R.id.home_tab_main_img)
    ImageView home_tab_main_img;
    @ViewInject(R.id.home_tab_main_title)
    TextView home_tab_main_title;

    @ViewInject(R.id.home_tab_mine_img)
    ImageView home_tab_mine_img;
    @ViewInject(R.id.home_tab_mine_title)
    TextView home_tab_mine_title;

    @ViewInject(R.id.home_tab_3_img)
    ImageView home_tab_3_img;
    @ViewInject(R.id.home_tab_3_title)
    TextView home_tab_3_title;
    private FragmentManager fragmentManager;
    private MainFragment mainFragment;
    private Fragment meFragment;
    private MarkerFragment mapFragment;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        AnnotateUtils.injectViews(this);
        HideTitle();
        setClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // home_tab_main opens index 2 (MarkerFragment), home_tab_mine index 3 (MeFragment), and
        // home_tab_3 index 1 (MainFragment); other ids are ignored.
        switch (v.getId()) {
            case R.id.home_tab_main:
                setTabSelection(2);
                break;
            case R.id.home_tab_mine:
                setTabSelection(3);
                break;
            case R.id.home_tab_3:
                setTabSelection(1);
                break;
        }
    }

    @Override
    public void initData() {
        initBottomBtn();
        // fragmentManager has to be set before setTabSelection, which begins its transaction on
        // it.
        fragmentManager = getSupportFragmentManager();
        setTabSelection(2);

        checkper();

    }

    private void setClick() {
        home_tab_main.setOnClickListener(this);
        home_tab_3.setOnClickListener(this);
        home_tab_mine.setOnClickListener(this);
    }

    /**
     * Sets the icon to the given selected drawable and the title to the ablue color. Callers run
     * setDefaultBg first, so only one tab stays highlighted.
     */
    public void setFoucusBg(ImageView imageview, TextView textView, int resFocus) {
        imageview.setImageResource(resFocus);
        textView.setTextColor(ContextCompat.getColor(this, R.color.ablue));
    }

    /**
     * Sets icons only, not title colors; the setTabSelection(2) call that follows in initData
     * colors the titles.
     */
    public void initBottomBtn() {
        home_tab_main_img.setImageResource(R.drawable.home_bottom_tab_main_selected);
        home_tab_mine_img.setImageResource(R.drawable.home_bottom_tab_mine_unselected);
        home_tab_3_img.setImageResource(R.drawable.home_bottom_tab_find_unselected);
    }

    /**
     * Resets all three icons to their unselected drawables and all titles to classify_gray.
     */
    public void setDefaultBg() {
        home_tab_main_img.setImageResource(R.drawable.home_bottom_tab_main_unselected);
        home_tab_main_title.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
        home_tab_mine_img.setImageResource(R.drawable.home_bottom_tab_mine_unselected);
        home_tab_mine_title.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
        home_tab_3_img.setImageResource(R.drawable.home_bottom_tab_find_unselected);
        home_tab_3_title.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
    }

    /**
     * The body is empty and does not call super, so nothing is written to outState.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 1为发现页，2为地图首页，3为我的。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // An index other than 1, 2 or 3 matches no case, so the transaction only hides the
        // fragments and the tab colors are left as they were.
        switch (index) {
            case 1:
                // Each fragment is created and added only the first time its tab is chosen.
                // Afterwards the same instance is shown again, so its state survives tab switches.
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.content, mainFragment);
                } else {
                    if (!mainFragment.isVisible()) {
                    }
                    transaction.show(mainFragment);
                }
                setDefaultBg();
                setFoucusBg(home_tab_3_img, home_tab_3_title, R.drawable.home_bottom_tab_find_selected);
                break;
            case 2:
                if (mapFragment == null) {
                    mapFragment = new MarkerFragment();
                    transaction.add(R.id.content, mapFragment);
                    // The empty arguments bundle is attached before the transaction commits, while
                    // the fragment is not yet added to the activity.
                    Bundle args = new Bundle();
                    mapFragment.setArguments(args);
                } else {
                    if (!mapFragment.isVisible()) {
                    }
                    transaction.show(mapFragment);
                }
                setDefaultBg();
                setFoucusBg(home_tab_main_img, home_tab_main_title, R.drawable.home_bottom_tab_main_selected);
                break;

            case 3:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    transaction.add(R.id.content, meFragment);
                } else {
                    transaction.show(meFragment);
                }
                setDefaultBg();
                setFoucusBg(home_tab_mine_img, home_tab_mine_title, R.drawable.home_bottom_tab_mine_selected);
                break;
        }
        // 状态已保存时commit会抛异常，此时改用允许状态丢失的提交
        try {
            // earlier transactions still pending run first, then this one is committed after them
            fragmentManager.executePendingTransactions();
            transaction.commit();
        } catch (Exception e) {
            // Fallback path: pending transactions are flushed again, and this one is committed
            // without the saved-state check.
            fragmentManager.executePendingTransactions();
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one has never been added to the
        // container.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (meFragment != null) {
            transaction.hide(meFragment);
        }
        if (mapFragment != null) {
            transaction.hide(mapFragment);
        }

    }

}
