/*
 * Shows a single bank card, passed in the launching intent, in a vertical list and lets the user
 * swipe it right to delete it on the server. initView reads the card map, and init runs only when
 * the map is present: it builds the adapter and attaches an ItemTouchHelper. The helper's callback
 * moves just the row's foreground view and tints the background behind it. A swipe hands the
 * adapter position to deleteBankcard, which posts the request under a wait dialog. The response
 * callback then either removes the row from mdate and the adapter or redraws it in place.
 */
package com.ralsato.transport.main;

import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.mine.BlankAdapter;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlankListAty extends BaseActivity {

    @ViewInject(R.id.blank_list)
    private RecyclerView listview;
    /**
     * Backing list shared with BlankAdapter; deleteBankcard removes from it by the swiped
     * position, so it must stay in step with the adapter's rows.
     */
    ArrayList<Map<String, String>> mdate = new ArrayList<>();
    private Map<String, String> map;

    private BlankAdapter blankAdapter;

    @Override
    public void initView() {
        setContentView(R.layout.aty_blanklist);
        AnnotateUtils.injectViews(this);
        setTitle("我的银行卡");
        // Views must be injected before this point because init uses listview; with no map extra
        // the list is left without an adapter or swipe handling.
        map = (Map<String, String>) getIntent().getSerializableExtra("map");
        if (map != null) {
            init();

        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initData() {

    }

    private void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        mdate.add(map);
        blankAdapter = new BlankAdapter(BlankListAty.this, mdate);
        listview.setAdapter(blankAdapter);


        // Drag flags of 0 disable moving rows, and only right swipes are enabled.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                final int pos = viewHolder.getAdapterPosition();
                deleteBankcard(pos);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Undoes what onChildDraw set: it resets the foreground translation, clears the
                // background colour and hides both icons, so a row that returns after a failed
                // delete looks untouched.
                getDefaultUIUtil().clearView(((BlankAdapter.ItemViewHolder) viewHolder).vItem);
                ((BlankAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(Color.TRANSPARENT);
                ((BlankAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
                ((BlankAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                if (viewHolder != null) {
                    getDefaultUIUtil().onSelected(((BlankAdapter.ItemViewHolder) viewHolder).vItem);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Only vItem is translated by dX, so vBackground stays put and the colour and icon
                // set below show through the gap; a positive dX is a rightward swipe.
                getDefaultUIUtil().onDraw(c, recyclerView, ((BlankAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
                if (dX > 0) {
                    ((BlankAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorDone);
                    ((BlankAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.VISIBLE);
                    ((BlankAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
                }
                if (dX < 0) {
                    ((BlankAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorSchedule);
                    ((BlankAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.VISIBLE);
                    ((BlankAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
                }
            }

            @Override
            public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                getDefaultUIUtil().onDrawOver(c, recyclerView, ((BlankAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
            }
        });

        itemTouchHelper.attachToRecyclerView(listview);
    }

    /**
     * pos is the adapter position captured at swipe time and is used for both the list removal and
     * the adapter notification once the response arrives.
     */
    private void deleteBankcard(final int pos) {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            // If building the JSON fails, content stays empty and the request is still sent.
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (map.get("success").equals("true")) {
                        // Removing from mdate before notifyItemRemoved keeps the adapter's item
                        // count equal to the list size when it animates the removal.
                        mdate.remove(pos);
                        blankAdapter.notifyItemRemoved(pos);
                        AppContext.showToast("删除成功");
                    } else {
                        blankAdapter.notifyItemChanged(pos); // the swiped card comes back
                        AppContext.showToast(map.get("msg"));
                    }

                } else {
                    // An empty response also rebinds the row, so the swiped-away card is drawn
                    // back in place.
                    blankAdapter.notifyItemChanged(pos);
                }
            }
        };
        // The dialog shown here is dismissed at the top of the response callback.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/bankcard/deleteBankcard.do", content, callback);
    }
}
