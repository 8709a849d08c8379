/*
 * Shows the user's oil cards, lets the user add one more while fewer than two exist, and deletes a
 * card when its row is swiped right. Each onResume posts queryOilCard; a successful reply replaces
 * mdate, and init rebuilds the adapter and swipe helper around it. A swipe removes the row from
 * mdate and then calls deleteOilCard. That call sends the first card still in the list, or an
 * empty list. If the server reports failure, the list is queried again so it matches the server.
 */
package com.ralsato.transport.mine;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油卡列表
 */
public class OilCardListAty extends BaseActivity {
	@ViewInject(R.id.oil_list)
	private RecyclerView listview;
	@ViewInject(R.id.oil_add)
	private TextView add;
	private OilAdapter oilAdapter;
	private Map<String, String> map;
	/**
	 * Cards from the last successful query. The list is replaced, not updated, on each query, and
	 * onClick reads it to enforce the two-card limit.
	 */
	ArrayList<Map<String, String>> mdate=new ArrayList<Map<String, String>>();
	/**
	 * Set in init to the same list object as mdate, so by the time deleteOilCard reads it, it
	 * already reflects the swipe's removal.
	 */
	ArrayList<Map<String, String>> deledate=new ArrayList<Map<String, String>>();
	/**
	 * Kept so the previous helper can be detached before init attaches a new one.
	 */
	private ItemTouchHelper itemTouchHelper;


	@Override
	public void initView() {
		setContentView(R.layout.aty_oilcardlist);
		setTitle("我的油卡");
		AnnotateUtils.injectViews(this);
		add.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		// Runs on first show and on every return, including from AddOilCardAty, so the list
		// reloads after a card is added.
		super.onResume();
		queryOilCard();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 添加油卡 */
			case R.id.oil_add:
				Intent it = new Intent(OilCardListAty.this,
						AddOilCardAty.class);
				// Two cards is the limit: with two, a toast is shown and the add screen is not
				// opened.
				if(mdate.size()==2){
					AppContext.showToast("您最多拥有两张油卡，请先删除废弃的油卡");
				}else {
					if(mdate.size()==1){
						// With exactly one card, the list is passed as a Serializable extra under
						// json; with none, no extra is sent.
						it.putExtra("json",mdate);
					}
					// Uses request code 101; the list refresh comes from onResume when this
					// activity returns.
					startActivityForResult(it, 101);
				}

				break;
			default:
				break;
		}
	}

	@Override
	public void initData() {

	}

	/**
	 * Rebuilds the list UI around the current mdate. It is called after each successful query, so
	 * a new adapter and a new swipe helper replace the old ones.
	 */
	private void init(){
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listview.setLayoutManager(linearLayoutManager);
		oilAdapter = new OilAdapter(this, mdate);
		listview.setAdapter(oilAdapter);
		deledate=mdate;
		if (itemTouchHelper != null) {
			itemTouchHelper.attachToRecyclerView(null); // each answer builds the list again: one swipe helper at a time
		}
		// Drag flags are 0 and swipe flags are RIGHT: no reordering, and only a right swipe
		// removes a card.
		itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
			@Override
			public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
				return false;
			}


			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
				int pos = viewHolder.getAdapterPosition();
				// The card leaves mdate before deleteOilCard runs, so the request is built from
				// the list without it.
				mdate.remove(pos);
				oilAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());
				deleteOilCard(pos);
			}

			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// Resets the translation, the background colour and both icons so a reused holder
				// shows no swipe colour or icon.
				getDefaultUIUtil().clearView(((OilAdapter.ItemViewHolder) viewHolder).vItem);
				((OilAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundColor(Color.TRANSPARENT);
				((OilAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
				((OilAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				if (viewHolder != null) {
					getDefaultUIUtil().onSelected(((OilAdapter.ItemViewHolder) viewHolder).vItem);
				}
			}

			@Override
			public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				// Only vItem slides by dX over vBackground, which shows the colour and icon chosen
				// below. The dX < 0 branch mirrors the dX > 0 one using the schedule colour and
				// icon.
				getDefaultUIUtil().onDraw(c, recyclerView, ((OilAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
				if (dX > 0) {
					((OilAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorDone);
					((OilAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.VISIBLE);
					((OilAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.GONE);
				}
				if (dX < 0) {
					((OilAdapter.ItemViewHolder) viewHolder).vBackground.setBackgroundResource(R.color.colorSchedule);

					((OilAdapter.ItemViewHolder) viewHolder).ivSchedule.setVisibility(View.VISIBLE);
					((OilAdapter.ItemViewHolder) viewHolder).ivDone.setVisibility(View.GONE);
				}
			}

			@Override
			public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				getDefaultUIUtil().onDrawOver(c, recyclerView, ((OilAdapter.ItemViewHolder) viewHolder).vItem, dX, dY, actionState, isCurrentlyActive);
			}
		});

		itemTouchHelper.attachToRecyclerView(listview);
	}

    /**
     * 加油卡删除
     */

	private void deleteOilCard(int pos) {
		String content = "";

		// The body carries mobile and an oil field holding a JSON array turned into a string, not
		// a nested array. With no cards left it is "[]"; otherwise it holds one object with
		// mobile, oilType and oilNum of the first remaining card. Example: with cards A and B,
		// swiping A leaves mdate as [B], so oil becomes the string form of [{mobile, B's oilType,
		// B's oilNum}].
		JSONObject jsonall=new JSONObject();
		JSONArray jsonArray=new JSONArray();
		// deledate is the same list as mdate, so this size is the count after the swipe's removal.
		if(deledate.size()==0){
			try {
				jsonall.put("oil",jsonArray.toString());
				jsonall.put("mobile", AppContext.getInstance().getProperty("mobile"));
				content = jsonall.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			String kahao = deledate.get(0).get("oilNum");
			JSONObject jsonObject=new JSONObject();
			try{
				jsonObject.put("mobile", AppContext.getInstance().getProperty("mobile"));
				jsonObject.put("oilType",mdate.get(0).get("oilType"));
				jsonObject.put("oilNum",mdate.get(0).get("oilNum"));
				jsonArray.put(jsonObject);
				jsonall.put("oil",jsonArray.toString());
				jsonall.put("mobile", AppContext.getInstance().getProperty("mobile"));
				content = jsonall.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}



		com.ralsato.transport.util.Callback<String> callback = new StringCallback() {
			@Override
			public void onResponse(String response) {
				super.onResponse(response);
				hideWaitDialog();
				if (!response.equals("")) {
					Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
					if (!((map == null) || (map.size() == 0))) {
						// Any success value other than "true" starts a fresh query, which rebuilds
						// the list from the server, and shows the server's msg.
						if (map.get("success").equals("true")) {
							AppContext.showToast("删除成功");

						} else {
							queryOilCard();
							AppContext.showToast( map.get("msg"));
						}
					}
				}
			}
		};
		showWaitDialog();
		// Sent to the insertOilCard endpoint with the body built above.
		HttpUtil.post("http://203.0.113.10:8080/transport/oilCard/insertOilCard.do", content, callback);
	}


	/**
	 * 我的油卡信息
	 */

	private void queryOilCard() {
		String content = "";
		try {
			// The body is just the mobile property; if building it fails, content stays empty and
			// the post still goes out.
			JSONObject strJson = new JSONObject();
			strJson.put("mobile", AppContext.getInstance().getProperty("mobile"));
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
					if (!((map == null) || (map.size() == 0))) {
						if (map.get("success").equals("true")) {
							// mdate becomes a new list, so init has to run to bind the adapter and
							// deledate to it, because the old adapter still points at the old
							// list.
							mdate = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
							init();
						}else {
							// A reply without success "true" keeps the current list and only shows
							// a toast; empty or unparseable replies do nothing.
							AppContext.showToast("油卡信息获取失败，请稍后重试");
						}
					}
				}
			}
		};
		showWaitDialog();
		// Each call posts again and rebuilds the list on success, so every resume rebuilds it.
		HttpUtil.post("http://203.0.113.10:8080/transport/oilCard/queryOilCard.do", content, callback);
	}

}
