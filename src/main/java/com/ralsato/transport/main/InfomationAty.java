/*
 * Switches between a person-info tab and a company-info tab that share one container, showing one
 * fragment and hiding the other. Each fragment is created and added the first time its tab is
 * picked and then kept, so later switches only hide and show. onClick sets the selected state and
 * text colors of the two tab views before calling setTabSelection.
 */
package com.ralsato.transport.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.fragment.CompanyInfoFragment;
import com.ralsato.transport.fragment.PersonInfoFragment;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.ViewInject;

public class InfomationAty extends BaseActivity {
    @ViewInject(R.id.info_person)
    TextView info_person;
    @ViewInject(R.id.info_company)
    TextView info_company;
    @ViewInject(R.id.content_info)
    FrameLayout content_info;
    /**
     * Each fragment stays null until its tab is first picked; hideFragments skips the null ones.
     */
    private FragmentManager fragmentManager;
    private Fragment personInfoFragment;
    private Fragment companyInfoFragment;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_person:
                // The selected state and text color are set separately for each tab.
                info_person.setSelected(true);
                info_company.setSelected(false);
                info_person.setTextColor(ContextCompat.getColor(this, R.color.white));
                info_company.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                setTabSelection(0);
                break;
            case R.id.info_company:
                info_person.setSelected(false);
                info_company.setSelected(true);
                info_person.setTextColor(ContextCompat.getColor(this, R.color.textcolor));
                info_company.setTextColor(ContextCompat.getColor(this, R.color.white));
                setTabSelection(1);
                break;
        }
    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_infomation_aty);
        HideTitle();
        AnnotateUtils.injectViews(this);
        fragmentManager = getSupportFragmentManager();
        // The person tab opens first; here only its selected state is set, and its text color
        // stays as the layout gives it.
        setTabSelection(0);
        info_person.setSelected(true);
        setonClick();
    }

    private void setonClick() {
        info_person.setOnClickListener(this);
        info_company.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Index 0 is the person tab and 1 the company tab; any other index hides both and shows
     * neither.
     */
    public void setTabSelection(int index) {
        // 每次选中之前先清楚掉上次的选中状态
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Both are hidden first in the same transaction, so only the fragment shown below stays
        // visible.
        hideFragments(transaction);
        switch (index) {

            case 0:
                if (personInfoFragment == null) {
                    // 如果personInfoFragment为空，则创建一个并添加到界面上
                    personInfoFragment = new PersonInfoFragment();
                    // The person fragment gets an empty arguments bundle.
                    Bundle bundle = new Bundle();
                    personInfoFragment.setArguments(bundle);
                    transaction.add(R.id.content_info, personInfoFragment);
                } else if (!personInfoFragment.isVisible()) {

                }
                transaction.show(personInfoFragment);
                break;
            case 1:
                if (companyInfoFragment == null) {
                    // 如果companyInfoFragment为空，则创建一个并添加到界面上
                    companyInfoFragment = new CompanyInfoFragment();
                    transaction.add(R.id.content_info, companyInfoFragment);
                } else if (!companyInfoFragment.isVisible()) {

                }
                transaction.show(companyInfoFragment);
                break;

        }
        // Pending transactions are run before the commit. If commit throws, as it does after the
        // activity's state is saved, the change is retried with commitAllowingStateLoss, whose
        // result may be lost when the state is restored.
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
        if (personInfoFragment != null) {
            transaction.hide(personInfoFragment);
        }
        if (companyInfoFragment != null) {
            transaction.hide(companyInfoFragment);
        }


    }
}
