/*
 * Loads the signed-in account's messages from the server and shows them in a vertical list whose
 * rows can be swiped away. initView inflates the layout, injects rvList and starts getMsg. getMsg
 * posts the account, and when a non-empty reply arrives it parses the data field into one map per
 * row and hands them to Init. Init appends those rows to mData, binds a SampleAdapter over that
 * same list and attaches the swipe handler. A swipe removes the row from mData and the adapter and
 * sends no request.
 */
package com.ralsato.transport.mine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.greendao.gen.DaoSession;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAty extends BaseActivity {
    @ViewInject(R.id.rv_list)
    private RecyclerView rvList;
    private SampleAdapter mSampleAdapter;
    /**
     * Backing list shared with the adapter. Init appends to it and onSwiped removes from it, so
     * each change has to be followed by the matching adapter notify call.
     */
    private ArrayList<Map<String, String>> mData=new ArrayList<>();
    private DaoSession session;

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_message_aty);
        // Fills the @ViewInject fields such as rvList, which Init dereferences. It runs after
        // setContentView so the layout is in place.
        AnnotateUtils.injectViews(this);
        setTitle("消息");
        // The list is built only when this request's callback runs Init, so rvList has no adapter
        // until then.
        getMsg();
    }

    @Override
    public void initData() {

    }

    /**
     * Sets up rvList for the given rows with a vertical layout manager, an adapter over mData and
     * a right-swipe handler. Rows are appended to mData, so calling it again adds to what is
     * already there.
     */
    private void Init(ArrayList<Map<String, String>> messages){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(linearLayoutManager);

        mData.addAll(messages);
        mSampleAdapter = new SampleAdapter(this, mData);
        rvList.setAdapter(mSampleAdapter);

        // Drag flags are 0 and swipe flags are RIGHT, so rows cannot be reordered and can only be
        // swiped to the right.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false rejects every move; with no drag flags, none is started anyway.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int pos = viewHolder.getAdapterPosition();
                // The row is taken out of the shared list before the notify, so the adapter's
                // count matches its data.
                mData.remove(pos);
                mSampleAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Undoes the translation applied to vItem during the swipe and clears the swipe
                // colour and both icons, so a holder reused for another row shows none of them.
                getDefaultUIUtil().clearView(((SampleAdapter.ItemViewHolder) viewHolder).vItem);
                ((SampleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(Color.TRANSPARENT);
                ((SampleAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
                ((SampleAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null) {
                    // The helper passes a null holder when a swipe ends, so the UI util is only
                    // told about a row while one is held.
                    getDefaultUIUtil().onSelected(((SampleAdapter.ItemViewHolder) viewHolder).vItem);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only vItem is translated by dX, so it slides over vBackground, which stays put
                // and shows the colour and icon set below.
                getDefaultUIUtil().onDraw(c, recyclerView, ((SampleAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
                // A positive dX means the row is moving right: the done colour and ivDone are
                // shown and ivSchedule is hidden.
                if (dX > 0) {
                    ((SampleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorDone);
                    ((SampleAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.VISIBLE);
                    ((SampleAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
                }
                // The leftward case shows the schedule colour and icon instead; each branch hides
                // the other icon so only one is visible.
                if (dX < 0) {
                    ((SampleAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorSchedule);

                    ((SampleAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.VISIBLE);
                    ((SampleAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Runs the overlay drawing pass, again on vItem rather than on the whole row.
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((SampleAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
            }
        });
        itemTouchHelper.attachToRecyclerView(rvList);
    }

    /**
     * Requests the message list for the account stored under the mobile property. On a non-empty
     * reply it passes the parsed data rows to Init.
     */
    private void getMsg() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("account", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Hides the dialog shown before the post, whatever the reply holds.
                hideWaitDialog();
                // An empty reply leaves the list unbuilt, and so does a reply whose map parse
                // gives null.
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map != null) {
                        // The data field is parsed here into one string map per message.
                        ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(map.get("data"));


                        Init(data);
                    }
                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/pushMsg/queryMsg.do", content, callback);
    }

    /**
     * Posts the account and the given sendTime to the read-state endpoint. Its callback only hides
     * the wait dialog and does nothing with the reply.
     */
    private void getMsgRED(final String time) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("account", AppContext.getInstance().getProperty("mobile"));
            strJson.put("sendTime",time);
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (response.equals("")) {

                }
            }
        };
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/pushMsg/updateMsgRead.do", content, callback);
    }
}
