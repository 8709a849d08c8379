/*
 * Hosts the four bottom tabs of the main screen and swaps the matching fragment into the content
 * frame. initView inflates the layout and binds the views with ButterKnife. initData marks the
 * first tab, takes the FragmentManager and selects tab 1. Tab clicks reach onViewClicked, which
 * maps each tab to an index for setTabSelection. That method hides every fragment already created,
 * adds or shows the chosen one, recolours the tab bar and commits. Fragments are created lazily
 * and kept in fields, so switching back to a tab reuses the same instance.
 */
package com.ralsato.transport.newfragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.fragment.MainFragment;

public class NewMainAty extends BaseActivity {
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Each one is created the first time its tab is selected and is then only hidden or shown,
     * never replaced. A null value means that tab has not been opened yet. FindFragment and
     * settingFragment are separate MainFragment instances.
     */
    private Fragment mainFragment, FindFragment, settingFragment, mineFragment;
    //底部按钮
    @BindView(R.id.home_tab_main_img)
    ImageView homeTabMainImg;
    @BindView(R.id.home_tab_main_title)
    TextView homeTabMainTitle;
    @BindView(R.id.home_tab_main)
    RelativeLayout homeTabMain;
    @BindView(R.id.home_tab_find_img)
    ImageView homeTabFindImg;
    @BindView(R.id.home_tab_find_title)
    TextView homeTabFindTitle;
    @BindView(R.id.home_tab_find)
    RelativeLayout homeTabFind;
    @BindView(R.id.home_tab_setting_img)
    ImageView homeTabSettingImg;
    @BindView(R.id.home_tab_setting_title)
    TextView homeTabSettingTitle;
    @BindView(R.id.home_tab_setting)
    RelativeLayout homeTabSetting;
    @BindView(R.id.message_toast)
    View messageToast;
    @BindView(R.id.btn_news)
    TextView btnNews;
    @BindView(R.id.home_tab_mine_img)
    ImageView homeTabMineImg;
    @BindView(R.id.home_tab_mine_title)
    TextView homeTabMineTitle;
    @BindView(R.id.home_tab_mine)
    RelativeLayout homeTabMine;
    /**
     * Assigned in initData. setTabSelection dereferences it, so no tab can be selected before
     * then.
     */
    private FragmentManager fragmentManager;

    @BindView(R.id.home_radio_button_group)
    LinearLayout homeRadioButtonGroup;

    @Override
    public void initView() {
        setContentView(R.layout.aty_newmain);
        HideTitle();
        // Binding must follow setContentView, because the ids are looked up in the inflated view
        // tree. Every @BindView field stays null until this call.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        initBottomBtn();
        // 获取fragmentManager实例
        fragmentManager = getSupportFragmentManager();
        // fragmentManager is assigned just above, which setTabSelection needs. Index 1 opens the
        // main tab at start.
        setTabSelection(1);
        checkper();
    }

    /**
     * Maps each tab to a setTabSelection index: main 1, find 2, setting 3, mine 4. Any other id
     * does nothing.
     */
    @OnClick({R.id.home_tab_main, R.id.home_tab_mine, R.id.home_tab_find, R.id.home_tab_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_tab_main:
                setTabSelection(1);
                break;
            case R.id.home_tab_mine:
                setTabSelection(4);
                break;
            case R.id.home_tab_find:
                setTabSelection(2);
                break;
            case R.id.home_tab_setting:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    // 不保存界面状态
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Highlights one tab by setting its selected icon and the ablue title colour. It does not
     * clear the other tabs, so callers run setDefaultBg first.
     */
    public void setFoucusBg(ImageView imageView, TextView textview, int resid) {
        imageView.setImageResource(resid);
        textview.setTextColor(ContextCompat.getColor(this, R.color.ablue));
    }

    /**
     * 初始化底部按钮图标
     */

    public void initBottomBtn() {
        // Only the main icon starts in its selected (_s) form. Titles are not recoloured here;
        // setTabSelection(1) does that right after in initData.
        homeTabMainImg.setImageResource(R.drawable.main_index_s);
        homeTabFindImg.setImageResource(R.drawable.main_find_n);
        homeTabSettingImg.setImageResource(R.drawable.main_setting_n);
        homeTabMineImg.setImageResource(R.drawable.main_mine_n);

    }

    /**
     * 将所有背景设置为默认
     */

    public void setDefaultBg() {
        // Puts every tab back to its unselected icon and classify_gray title, so the setFoucusBg
        // call that follows leaves exactly one tab highlighted.
        homeTabMainImg.setImageResource(R.drawable.main_index_n);
        homeTabMainTitle.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
        homeTabFindImg.setImageResource(R.drawable.main_find_n);
        homeTabFindTitle.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
        homeTabSettingImg.setImageResource(R.drawable.main_setting_n);
        homeTabSettingTitle.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));
        homeTabMineImg.setImageResource(R.drawable.main_mine_n);
        homeTabMineTitle.setTextColor(ContextCompat.getColor(this, R.color.classify_gray));

    }

    @SuppressWarnings("ResourceType")
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Example: the first press of the mine tab creates a NewMineFragment and adds it to
        // R.id.content, and a later press only shows the kept instance. An index outside 1–4 falls
        // to default, so the transaction only hides fragments and the tab bar keeps its colours.
        switch (index) {
            case 1:
                if (mainFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mainFragment = new NewMainFragment();
                    transaction.add(R.id.content, mainFragment);
                } else {
                    if (!mainFragment.isVisible()) {

                    }
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(mainFragment);
                }
                setDefaultBg();
                setFoucusBg(homeTabMainImg, homeTabMainTitle, R.drawable.main_index_s);
                break;


            case 2:
                if (FindFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    FindFragment = new MainFragment();
                    transaction.add(R.id.content, FindFragment);
                    // The Bundle is attached before the commit below, so the fragment receives an
                    // arguments object even though nothing is put in it.
                    Bundle bundle = new Bundle();
                    FindFragment.setArguments(bundle);

                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    if (!FindFragment.isVisible()) {
                    }
                    transaction.show(FindFragment);

                }
                setDefaultBg();
                setFoucusBg(homeTabFindImg, homeTabFindTitle, R.drawable.main_find_s);
                break;
            case 3:
                if (settingFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    settingFragment = new MainFragment();
                    transaction.add(R.id.content, settingFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(settingFragment);
                }
                setDefaultBg();
                setFoucusBg(homeTabSettingImg, homeTabSettingTitle, R.drawable.main_setting_s);
                break;
            case 4:
                if (mineFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    mineFragment = new NewMineFragment();
                    transaction.add(R.id.content, mineFragment);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(mineFragment);
                }
                setDefaultBg();
                setFoucusBg(homeTabMineImg, homeTabMineTitle, R.drawable.main_mine_s);
                break;
            default:
                break;
        }
        // Earlier transactions still pending run first, then this one is committed after them. If
        // commit throws, for instance the IllegalStateException raised once state is saved,
        // commitAllowingStateLoss is used, so the change may be lost if the activity is recreated.
        try {
            fragmentManager.executePendingTransactions();
            transaction.commit();
        } catch (Exception e) {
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
        // Only fragments that have already been created are hidden. A null field means that tab
        // was never opened and has nothing in the container.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (FindFragment != null) {
            transaction.hide(FindFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }

    }

}
