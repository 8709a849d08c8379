/*
 * Shows the vehicle info screen. onCreateView inflates fragment_carinfo, then initView looks up
 * four RelativeLayout rows by id. It registers the fragment itself as their shared click listener,
 * so a tap on any of them arrives in onClick.
 */
package com.ralsato.transport.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsato.transport.R;

public class CarInfoFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept so the inflated tree stays reachable after onCreateView returns.
     */
    private View rootView;

    private RelativeLayout layout_carnum;
    private RelativeLayout layout_carlength;
    private RelativeLayout layout_cartype;
    private RelativeLayout layout_carlicense;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_carinfo, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View view) {
        // Each cast needs the id to be a RelativeLayout in fragment_carinfo. A missing id gives
        // null, and the next setOnClickListener call then throws.
        layout_carnum = (RelativeLayout) view.findViewById(R.id.layout_carnum);
        layout_carnum.setOnClickListener(this);
        layout_carlength = (RelativeLayout) view.findViewById(R.id.layout_carlength);
        layout_carlength.setOnClickListener(this);
        layout_cartype = (RelativeLayout) view.findViewById(R.id.layout_cartype);
        layout_cartype.setOnClickListener(this);
        layout_carlicense = (RelativeLayout) view.findViewById(R.id.layout_carlicense);
        layout_carlicense.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by view id because one listener serves all four.
        switch (view.getId()) {
            case R.id.layout_carnum:

                break;
            case R.id.layout_carlength:

                break;
            case R.id.layout_cartype:

                break;
            case R.id.layout_carlicense:

                break;
        }
    }
}
