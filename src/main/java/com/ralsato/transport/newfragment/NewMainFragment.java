/*
 * Builds a home screen made of three parts: a banner of ads fetched from the server, a fixed grid
 * of eight shortcut tiles, and image and text buttons that each open another screen. onCreateView
 * inflates and binds the layout, fills the tile list with init, starts queryAd, and attaches
 * MainAdapter to the grid. If the stored account "state" is "0" it offers verification; otherwise
 * queryCar asks the server for the user's cars. A tile tap is dispatched on the tile's label text.
 * queryAd fills defaultlist and addresslist in parallel, so one banner position selects both the
 * image shown and the link opened.
 */
package com.ralsato.transport.newfragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.MainListBean;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.main.BlankListAty;
import com.ralsato.transport.main.CarSource;
import com.ralsato.transport.main.InfomationAty;
import com.ralsato.transport.main.NewGoodsSource;
import com.ralsato.transport.main.NoFinishAty;
import com.ralsato.transport.main.ShipmentsAty;
import com.ralsato.transport.main.WebAty;
import com.ralsato.transport.mine.AddCarAty;
import com.ralsato.transport.mine.BlankCardAty;
import com.ralsato.transport.mine.CarAty;
import com.ralsato.transport.mine.MessageAty;
import com.ralsato.transport.mine.OilCardListAty;
import com.ralsato.transport.mine.YunDanActivity;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.common.JSONUtils;
import com.ralsato.transport.view.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMainFragment extends Fragment {
    /**
     * The bound fields below are injected by ButterKnife.bind in onCreateView from rootView. They
     * are only valid until unbinder.unbind runs in onDestroyView.
     */
    @BindView(R.id.banner)
    Banner mainBanner;
    @BindView(R.id.main_trader)
    TextView mainTrader;
    @BindView(R.id.main_gasoline)
    TextView mainGasoline;
    @BindView(R.id.main_insurance)
    TextView mainInsurance;
    @BindView(R.id.main_supplies)
    TextView mainSupplies;
    @BindView(R.id.fragment_img_carsource)
    ImageView fragmentImgCarsource;
    @BindView(R.id.fragment_img_goodssource)
    ImageView fragmentImgGoodssource;
    @BindView(R.id.fragment_newmain_gridview)
    GridView fragmentNewmainGridview;

    /**
     * Shared by MainAdapter and the grid click listener: grid position i reads index i here, so
     * the order of adds in init is both the display order and the lookup order.
     */
    private List<MainListBean> mainListBeanList = new ArrayList<>();
    private View rootView;
    private Unbinder unbinder;
    /**
     * Banner image URLs ("picUrl") and their target links ("adUrl"), one pair appended per ad
     * entry by queryAd, so the two lists stay the same length and are indexed alike.
     */
    List<String> defaultlist = new ArrayList<>();
    List<String> addresslist = new ArrayList<>();
    /**
     * Set by queryCar to 1 when the server returns at least one car and to 0 when the list is
     * empty or absent.
     */
    private int ishavecar = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragmet_newmain, container, false);
        // Binding has to come before init, the adapter and the banner setup, because they all use
        // the injected views.
        unbinder = ButterKnife.bind(this, rootView);
        init();
        // queryAd only sends the request and returns; its callback later restarts the banner.
        // Because the fragment instance outlives its view, a re-created view can start the banner
        // with lists kept from an earlier response.
        queryAd();
        MainAdapter mainAdapter = new MainAdapter();
        fragmentNewmainGridview.setAdapter(mainAdapter);

        // In this branch the confirm dialog's positive action opens InfomationAty and queryCar is
        // not called, so the missing-car prompt can only appear for other state values.
        if (AppContext.getInstance().getProperty("state").equals("0")){
            DialogHelp.getConfirmDialog(getActivity(), "该账号尚未认证,是否进行认证？" , new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), InfomationAty.class);
                    getActivity().startActivity(intent);
                }
            }).show();
        }else {
            queryCar();
        }

        mainBanner.setBannerStyle(1);
        mainBanner.setImages(defaultlist).setImageLoader(new GlideImageLoader()).start();
        mainBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
//                跳转
                Uri uri = Uri.parse(addresslist.get(position));
                Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        });
        fragmentNewmainGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The label strings here must match those built in init exactly; a label with no
                // case is ignored. Two labels both open NoFinishAty, and the bank card tile issues
                // a network request instead of starting a screen directly.
                switch (mainListBeanList.get(i).getConten()) {
                    case "我的订单":
                        Intent itmyway = new Intent(getActivity(), YunDanActivity.class);
                        startActivity(itmyway);
                        break;
                    case "已发订单":
                        Intent itmywayfinish = new Intent(getActivity(), ShipmentsAty.class);
                        startActivity(itmywayfinish);
                        break;
                    case "运费":
                        Intent freighintent = new Intent(getActivity(), NoFinishAty.class);
                        startActivity(freighintent);
                        break;
                    case "车辆":
                        Intent itcar = new Intent(getActivity(), CarAty.class);
                        startActivity(itcar);
                        break;
                    case "银行卡":

                        // queryBankcard decides between the card list and the add-card screen only
                        // after the server answers.
                        queryBankcard();
                        break;
                    case "消息":
                        Intent itmessage = new Intent(getActivity(), MessageAty.class);
                        startActivity(itmessage);
                        break;
                    case "加油卡":
                        Intent itoil = new Intent(getActivity(), OilCardListAty.class);
                        startActivity(itoil);
                        break;
                    case "更多":
                        Intent itmore = new Intent(getActivity(), NoFinishAty.class);
                        startActivity(itmore);
                        break;
                }
            }
        });

        return rootView;
    }

    /**
     * Creates eight tiles, each pairing a label with a mipmap icon. The list is cleared first so
     * that re-creating the view on the same fragment does not append a second set. The order of
     * the add calls, not of the declarations, sets the layout; for example, the message tile lands
     * at index 4, ahead of the bank card tile.
     */
    private void init() {
        MainListBean mywayBean = new MainListBean("我的订单", R.mipmap.main_myway);
        MainListBean finishwayBean = new MainListBean("已发订单", R.mipmap.main_finishway);
        MainListBean freightBean = new MainListBean("运费", R.mipmap.main_freight);
        MainListBean carBean = new MainListBean("车辆", R.mipmap.main_car);
        MainListBean bankcardBean = new MainListBean("银行卡", R.mipmap.main_bank);
        MainListBean messageBean = new MainListBean("消息", R.mipmap.main_messgaeindex);
        MainListBean oilBean = new MainListBean("加油卡", R.mipmap.main_oilcard);
        MainListBean moreBean = new MainListBean("更多", R.mipmap.main_more);
        //以下代码定义的顺序为在控件中的显示顺序
        mainListBeanList.clear();
        mainListBeanList.add(mywayBean);
        mainListBeanList.add(finishwayBean);
        mainListBeanList.add(freightBean);
        mainListBeanList.add(carBean);
        mainListBeanList.add(messageBean);
        mainListBeanList.add(bankcardBean);
        mainListBeanList.add(oilBean);
        mainListBeanList.add(moreBean);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment holds no references to a destroyed view
        // hierarchy.
        unbinder.unbind();
    }


    /**
     * Serves mainListBeanList to the grid; the item id is simply the position.
     */
    private class MainAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mainListBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return mainListBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            MainListBean mainListBean = mainListBeanList.get(i);
            ViewHolder hold;

            // A row is inflated only when no recycled view is offered. The holder stored in the
            // view's tag lets reused rows skip findViewById.
            if (view == null) {
                hold = new MainAdapter.ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mainfragment, viewGroup, false);
                hold.mainfragment_img = (ImageView) view.findViewById(R.id.item_mainfragment_img);
                hold.tv = (TextView) view.findViewById(R.id.item_mainfragment_tv);
                view.setTag(hold);
            } else {
                hold = (MainAdapter.ViewHolder) view.getTag();
            }

            // Text and icon are set on every call because a recycled row may still show another
            // tile's data.
            hold.tv.setText(mainListBean.getConten());
            hold.mainfragment_img.setImageResource(mainListBean.getDrawable());

            return view;
        }

        private class ViewHolder {
            private ImageView mainfragment_img;
            private TextView tv;
        }
    }

    /**
     * The two images open the car-source and goods-source screens. The four text entries all open
     * WebAty and differ only in the "where" string extra, "1" through "4".
     */
    @OnClick({R.id.fragment_img_carsource, R.id.fragment_img_goodssource, R.id.main_trader, R.id.main_gasoline, R.id.main_insurance, R.id.main_supplies})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_img_carsource:

                Intent itcarsource = new Intent(getActivity(), CarSource.class);
                startActivity(itcarsource);
                break;
            case R.id.fragment_img_goodssource:
                Intent itgoods = new Intent(getActivity(), NewGoodsSource.class);
                startActivity(itgoods);
                break;
            case R.id.main_trader:

                Intent it = new Intent(getActivity(), WebAty.class);
                it.putExtra("where", "1");
                startActivity(it);
                break;
            case R.id.main_gasoline:

                Intent it1 = new Intent(getActivity(), WebAty.class);
                it1.putExtra("where", "2");
                startActivity(it1);
                break;
            case R.id.main_insurance:
                Intent it2 = new Intent(getActivity(), WebAty.class);
                it2.putExtra("where", "3");
                startActivity(it2);
                break;
            case R.id.main_supplies:
                Intent it3 = new Intent(getActivity(), WebAty.class);
                it3.putExtra("where", "4");
                startActivity(it3);
                break;

        }

    }

    /**
     * Posts an empty JSON object, which serialises as "{}". The response is parsed into a map, its
     * "data" value into a list of maps, and each entry contributes its "picUrl" and "adUrl". For
     * example, three entries give both lists size 3, and tapping banner position 2 opens the third
     * "adUrl".
     */
    private void queryAd() {

        JSONObject strJson = new JSONObject();

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Both lists are emptied on every response, so an empty or unparsable answer
                // leaves them empty while the banner keeps showing the images it was last given.
                defaultlist.clear();
                addresslist.clear();
                if (response != null && !response.equals("")) {
                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                    if (stringStringMap != null) {
                        ArrayList<Map<String, String>> sonMap = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("data"));
                        if (sonMap != null && sonMap.size() != 0) {
                            for (Map<String, String> urlmap : sonMap) {
                                defaultlist.add(urlmap.get("picUrl"));
                                addresslist.add(urlmap.get("adUrl"));
                            }
                            if (defaultlist.size()!=0 && mainBanner != null){ // null once the view is gone
                                mainBanner.setImages(defaultlist).setImageLoader(new GlideImageLoader()).start();
                            }

                        }
                    }
                }

            }
        };
        HttpUtil.post("http://203.0.113.10:8080/transport/ad/queryAdT2.do", strJson.toString(), callback);
    }

    /**
     * Sends {"userPhone": stored mobile}. If building the JSON throws, content stays "" and the
     * request is still posted with that empty body. The host activity must be a BaseActivity,
     * because the wait dialog is shown through that cast just before posting and hidden in the
     * callback.
     */
    private void queryBankcard() {
        String content = "";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("userPhone", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                // Returning here also skips hideWaitDialog, since there is no activity left to
                // hide it on.
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                ((BaseActivity) getActivity()).hideWaitDialog();
                if (!response.equals("")) {
                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                    if (stringStringMap != null && stringStringMap.size() != 0) {

                        // A "success" value of "true" opens BlankListAty with the parsed "data"
                        // map attached as a Serializable extra "map". Any other value opens
                        // BlankCardAty so a card can be added.
                        if (stringStringMap.get("success").equals("true")) {
                            Intent it = new Intent(getActivity(), BlankListAty.class);
                            it.putExtra("map", (Serializable) JSONUtils.parseKeyAndValueToMap(stringStringMap.get("data")));
                            getActivity().startActivity(it);
                        } else {
                            Intent it = new Intent(getActivity(), BlankCardAty.class);
                            getActivity().startActivity(it);
                        }
                    }
                }
            }
        };
        ((BaseActivity) getActivity()).showWaitDialog();
        // The callback runs later; until then the wait dialog stays up.
        HttpUtil.post("http://203.0.113.10:8080/transport/bankcard/queryBankcard.do", content, callback);
    }

    /**
     * Sends {"ownerPhone": stored mobile} and, on a successful answer, records whether any car
     * exists. An empty content string is still posted if building the JSON fails.
     */
    private void queryCar() {


        String content ="";
        try {
            JSONObject strJson = new JSONObject();
            strJson.put("ownerPhone", AppContext.getInstance().getProperty("mobile"));
            content = strJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                if (getActivity() == null) {
                    return; // the screen was left before the answer came
                }
                if (!response.equals("")) {
                    Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(response);
                    if (stringStringMap!=null) {

                        // Only a "success" of "true" updates ishavecar or prompts. Any other value
                        // leaves ishavecar as it was and shows nothing.
                        if (stringStringMap.get("success").equals("true")) {
                            ArrayList<Map<String, String>> sonMap = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("data"));
                            // A "data" list with one or more entries means at least one car is
                            // registered. For example, two entries set ishavecar to 1 and no
                            // dialog appears.
                            if (sonMap != null && sonMap.size() != 0) {

                                ishavecar=1;
                            } else {
                                ishavecar = 0;
                            }

                            // With no cars, a confirm dialog offers AddCarAty. Declining only
                            // closes the dialog, and the prompt comes back the next time the view
                            // is created.
                            if ( ishavecar == 0){
                                DialogHelp.getConfirmDialog(getActivity(), "该账号尚未添加车辆,是否进行添加？" , new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(getActivity(), AddCarAty.class);
                                        getActivity().startActivity(intent);
                                    }
                                }).show();
                            }
                        }
                    }
                        }
                }
            };

            // Uses the same server as queryAd and queryBankcard. The response is handled on the
            // callback above, after this method has already returned.
            HttpUtil.post("http://203.0.113.10:8080/transport/car/queryCar.do", content, callback);
    }

}
