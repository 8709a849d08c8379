/*
 * Lets the user add a fuel card by picking one of two fixed card types and typing a card number,
 * then posts them as JSON and closes the screen when the server reports success. initView builds
 * the type list and reads any cards the user already has from the "json" extra. The picker sets
 * selectoil. The save click checks the input, compares the chosen type with the first existing
 * card and calls insertOilCard with a mode flag: mode 0 sends only the new card, and mode 1 sends
 * the new card followed by the first existing one.
 */
package com.ralsato.transport.mine;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsato.transport.AppContext;
import com.ralsato.transport.AppManager;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;
import com.ralsato.transport.bean.oil;
import com.ralsato.transport.dialog.DialogHelp;
import com.ralsato.transport.pickview.SinglePicker;
import com.ralsato.transport.util.AnnotateUtils;
import com.ralsato.transport.util.Callback;
import com.ralsato.transport.util.HttpUtil;
import com.ralsato.transport.util.StringCallback;
import com.ralsato.transport.util.ViewInject;
import com.ralsato.transport.util.common.JSONUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//添加油卡
public class AddOilCardAty extends BaseActivity {
    @ViewInject(R.id.addoil_tv_save)
    private TextView save;
    @ViewInject(R.id.addoil_tv_stype)
    private TextView stype;
    @ViewInject(R.id.addoil_ed_num)
    private EditText ed_num;
    /**
     * Picker entries, filled in initView with ids "1" and "2"; the id is what is sent as oilType
     * and compared with the existing card's type.
     */
    List<oil> data = new ArrayList<>();
    /**
     * Stays null until the user confirms a pick in the picker, so the save branch is blocked until
     * then.
     */
    private oil selectoil;
    /**
     * Cards the user already has, handed over by the launching screen; null when the extra is
     * absent. Only entry 0 is ever read.
     */
    List<Map<String, String>> mapList;

    @Override
    public void initView() {
        setContentView(R.layout.aty_addoilcard);
        AnnotateUtils.injectViews(AddOilCardAty.this);
        setTitle("新增油卡");
        save.setOnClickListener(this);
        stype.setOnClickListener(this);
        mapList = (List<Map<String, String>>) getIntent().getSerializableExtra("json");

        oil petroChina = new oil();
        petroChina.setId("1");
        petroChina.setName("中石油");
        data.add(petroChina);

        oil sinopec = new oil();
        sinopec.setId("2");
        sinopec.setName("中石化");
        data.add(sinopec);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addoil_tv_stype:
                onSinglePicker();
                break;
            case R.id.addoil_tv_save:
                // Checks run in order (empty number first, then missing type), and nothing is sent
                // unless both pass.
                if (ed_num.getText().toString().equals("")) {
                    AppContext.showToast("请输入油卡卡号");
                } else if (selectoil == null) {
                    AppContext.showToast("请选择油卡类型");
                } else {//提交保存到数据
                    if (mapList != null) {
                        // If the type matches the first existing card, the user confirms and mode
                        // 0 sends only the new card, so one card of that type goes to the server.
                        // A different type uses mode 1, which sends both cards. When there is no
                        // existing list, mode 0 is used directly.
                        if (mapList.get(0).get("oilType").equals(selectoil.getId())) {
                            DialogHelp.getConfirmDialog(this, "你已存在相同类型的油卡，是否继续？继续添加会覆盖原来油卡", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    insertOilCard(0);
                                }
                            }).show();
                        } else {
                            insertOilCard(1);
                        }
                    } else {
                        insertOilCard(0);
                    }

                }
                break;
            default:
                break;
        }
    }

    //类型
    public void onSinglePicker() {
        SinglePicker<oil> picker = new SinglePicker<oil>(AddOilCardAty.this, data);
        picker.setCanceledOnTouchOutside(false);
        // Preselects index 1 (the entry with id "2"), but selectoil stays null until the user
        // confirms a pick.
        picker.setSelectedIndex(1);
        picker.setCycleDisable(false);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<oil>() {
            @Override
            public void onItemPicked(int index, oil item) {
                // Storing the item here is what lets the save click reach insertOilCard.
                selectoil = item;
                stype.setText(item.getName());
            }
        });
        picker.show();
    }

    //新增油卡
    private void insertOilCard( final int have) {
        String str = "";
        JSONObject js = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject card;
        try {
            card = new JSONObject();
            card.put("mobile", AppContext.getInstance().getProperty("mobile"));
            card.put("oilType", selectoil.getId());
            card.put("oilNum", ed_num.getText().toString());
            array.put(card);
            //没有存在的数据与用户新输入的数据拼接
            if (have==0) {
                // The array is stored as its JSON text, not as a nested array.
                js.put("oil", array.toString());
                js.put("mobile",  AppContext.getInstance().getProperty("mobile"));
                str = js.toString();
            }
            //存在的数据与用户新输入的数据拼接
            if(have==1){
                 card = new JSONObject();
                card.put("mobile", AppContext.getInstance().getProperty("mobile"));
                card.put("oilType", mapList.get(0).get("oilType"));
                card.put("oilNum", mapList.get(0).get("oilNum"));
                array.put(card);
                js.put("oil", array.toString());
                js.put("mobile",  AppContext.getInstance().getProperty("mobile"));
                str = js.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The screen closes only when the response parses to a non-empty map whose success is
        // "true"; otherwise the dialog is hidden and the user stays on the form.
        Callback<String> callback = new StringCallback() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                hideWaitDialog();
                if (!response.equals("")) {
                    Map<String, String> map = JSONUtils.parseKeyAndValueToMap(response);
                    if (!((map==null) || (map.size() == 0))) {
                        if(map.get("success").equals("true")) {
                            AppContext.showToast("新增成功");
                            AppManager.getAppManager().finishActivity();
                        }
                    }
                }

            }
        };
        // The wait dialog is shown before posting and hidden at the start of the callback.
        showWaitDialog();
        HttpUtil.post("http://203.0.113.10:8080/transport/oilCard/insertOilCard.do", str, callback);
    }
}
