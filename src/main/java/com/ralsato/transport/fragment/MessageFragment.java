/*
 * Shows a two-tab screen in which two text views act as tabs, and each selection swaps which of
 * two child fragments is visible in one container. Tab clicks and any SearchItem posted on the
 * default EventBus both go through setTabSelection. That method creates each child once and
 * afterwards only hides and shows it, so a child keeps its state between switches. The fragment is
 * registered on the bus from onCreateView until onDestroyView.
 */
package com.ralsato.transport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.bean.SearchItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends Fragment implements View.OnClickListener,PublishOkFragment.onDataListener{





    /**
     * Child manager, so both tab fragments belong to this fragment rather than to the activity; it
     * is assigned in initView before the first setTabSelection call uses it.
     */
    private FragmentManager fragmentManager;
    /**
     * Each stays null until its tab is first selected, and that null is what setTabSelection and
     * hideFragments use to decide between adding a new child and just showing or hiding it.
     */
    private Fragment publishFragment,publishOkFragment;
    private TextView publish,publish_ok;
    private View rootView;

    private ImageView message_ig;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message,container,false);
        initView(rootView);
        // Registered after initView so the tab views exist before any event reaches
        // onMessageEvent; the matching unregister in onDestroyView keeps one registration per
        // created view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initView(View view){

        // Must be assigned before setTabSelection(0) below, which begins its transaction on this
        // manager.
        fragmentManager = getChildFragmentManager();

        publish = (TextView)view.findViewById(R.id.publish);
        publish.setOnClickListener(this);

        publish_ok = (TextView)view.findViewById(R.id.publish_ok);
        publish_ok.setOnClickListener(this);

        // 默认选择第一个页签
        publish.setSelected(true);
        // Builds and shows the first child at once, so the container already holds a page when the
        // view first appears.
        setTabSelection(0);

        message_ig = (ImageView)view.findViewById(R.id.fragment_message_ig);
        message_ig.setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, so it may touch the tab views; any SearchItem resets the
     * screen to the first tab, whichever tab was showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SearchItem searchItem){
        publish_ok.setSelected(false);
        publish.setSelected(true);
        setTabSelection(0);
        System.out.print(searchItem.toString()+"~~~~~~~~~~~~~~");

    }



    @Override
    public void onClick(View view) {

        // Each tab case clears the other tab's selected state before setting its own, so one tab
        // appears selected at a time.
        switch (view.getId()){

            case R.id.publish:
                publish_ok.setSelected(false);
                publish.setSelected(true);
                setTabSelection(0);
                break;
            case R.id.publish_ok:
                publish.setSelected(false);
                publish_ok.setSelected(true);
                setTabSelection(1);
                break;
            case R.id.fragment_message_ig:
                AppManager.getAppManager().finishActivity();
                break;
            default:
                break;

        }

    }

    /**
     * Index 0 shows the first child and 1 the second; any other value only hides both and leaves
     * the container blank. For example, a first call with 1 hides the existing first child, adds a
     * new PublishOkFragment, shows it and commits, while a later call with 0 just hides that child
     * and shows the stored first one again.
     */
    public void setTabSelection(int index){

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides whichever children exist before the chosen one is shown, so after the commit only
        // one is visible.
        hideFragments(transaction);
        switch (index){
            case 0:
                if (publishFragment == null) {
                    publishFragment = new PublishFragment();
                    Bundle bundle = new Bundle();
                    publishFragment.setArguments(bundle);
                    transaction.add(R.id.message_fragment_content, publishFragment);
                } else {
                	if(!publishFragment.isVisible());
                }
                transaction.show(publishFragment);
                break;
            case 1:
                if (publishOkFragment == null) {
                    publishOkFragment = new PublishOkFragment();
                    transaction.add(R.id.message_fragment_content, publishOkFragment);
                } else {
                	if(!publishOkFragment.isVisible());
                }
                transaction.show(publishOkFragment);
                break;
            default:
                break;

        }

        //sure commit
        try {
            // 采用commitAllowingStateLoss()方法防止崩溃
            fragmentManager.executePendingTransactions();
            transaction.commit();
        } catch (Exception e)
        {
            fragmentManager.executePendingTransactions();
            // Retries the same transaction when commit throws, using the variant that accepts
            // losing the change if the state was already saved.
            transaction.commitAllowingStateLoss();
        }

    }

    private void hideFragments(FragmentTransaction transaction){
        if (publishFragment != null){

            transaction.hide(publishFragment);
        }
        if (publishOkFragment != null){

            transaction.hide(publishOkFragment);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }




    //接收数据
    @Override
    public void onData(String type) {



    }
}
