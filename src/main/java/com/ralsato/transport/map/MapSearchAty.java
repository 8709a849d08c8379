/*
 * Lets the user type a place name and geocodes it with AMap. The matches are listed, and picking
 * one returns its coordinates and formatted address to the caller. search sends the query,
 * onGeocodeSearched refills the list, and onItemClick reads the chosen place back by list
 * position.
 */
package com.ralsato.transport.map;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralsato.transport.AppContext;
import com.ralsato.transport.R;
import com.ralsato.transport.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search: the user types a place name, the geocoder lists the places it names, and a tap on
 * one finishes with result code 101 and its "latitude", "longitude" and "name" as strings.
 */
public class MapSearchAty extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    public static final int RESULT_PLACE = 101;

    private EditText mapsearch_input;
    private TextView mapsearch_search, mapsearch_empty;
    private ListView mapsearch_list;
    private GeocodeSearch geocodeSearch;
    /**
     * places and the adapter's strings are filled in the same loop, so a list position indexes
     * both.
     */
    private final List<GeocodeAddress> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void initView() {
        setContentView(R.layout.aty_mapsearch);
        setTitle("选择地点");
        mapsearch_input = (EditText) findViewById(R.id.mapsearch_input);
        mapsearch_input.setOnEditorActionListener(this);
        mapsearch_search = (TextView) findViewById(R.id.mapsearch_search);
        mapsearch_search.setOnClickListener(this);
        mapsearch_empty = (TextView) findViewById(R.id.mapsearch_empty);
        mapsearch_list = (ListView) findViewById(R.id.mapsearch_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mapsearch_list.setAdapter(adapter);
        mapsearch_list.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mapsearch_search) {
            search();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action, such as the keyboard's search or done key, runs the search and is
        // consumed by returning true.
        search();
        return true;
    }

    private void search() {
        String name = mapsearch_input.getText().toString().trim();
        // Blank or all-space input shows a toast and sends no query.
        if (name.equals("")) {
            AppContext.showToast("请输入地点名称");
            return;
        }
        // The query goes out with an empty city argument, and the result arrives later in
        // onGeocodeSearched.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(name, ""));
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {
        // Both lists are cleared first, so each result replaces the previous one instead of
        // appending to it.
        places.clear();
        adapter.clear();
        if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null) {
            for (GeocodeAddress address : geocodeResult.getGeocodeAddressList()) {
                places.add(address);
                adapter.add(address.getFormatAddress());
            }
        }
        adapter.notifyDataSetChanged();
        // A null result or an empty list leaves places empty and shows the empty label.
        mapsearch_empty.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GeocodeAddress place = places.get(position);
        Intent intent = new Intent();
        // Coordinates are sent as strings, for example 39.9 becomes "39.9", so the receiver must
        // parse them.
        intent.putExtra("latitude", "" + place.getLatLonPoint().getLatitude());
        intent.putExtra("longitude", "" + place.getLatLonPoint().getLongitude());
        intent.putExtra("name", place.getFormatAddress());
        // The caller tells a pick apart from backing out by checking for RESULT_PLACE.
        setResult(RESULT_PLACE, intent);
        finish();
    }
}
