/*
 * Inflates the driver-info layout and makes this fragment the click listener of four rows found by
 * id. onClick dispatches on the id of the view that was clicked.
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

public class DirverInfoFragment extends Fragment implements View.OnClickListener{
    private View rootView;

    private RelativeLayout layout_head;
    private RelativeLayout layout_idcard;
    private RelativeLayout layout_dirveridcard;
    private RelativeLayout layout_name;

    @Override
    @Nullable
    public View onCreateView( LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dirverinfo,container,false);
        initView(rootView);
        return rootView;
    }

    /**
     * Every row must exist in fragment_dirverinfo; a missing id makes findViewById return null,
     * and the setOnClickListener call then throws a NullPointerException.
     */
    private void initView(View view) {
        layout_head = (RelativeLayout) view.findViewById(R.id.layout_head);
        layout_head.setOnClickListener(this);
        layout_dirveridcard = (RelativeLayout) view.findViewById(R.id.layout_dirveridcard);
        layout_dirveridcard.setOnClickListener(this);
        layout_name = (RelativeLayout) view.findViewById(R.id.layout_name);
        layout_name.setOnClickListener(this);
        layout_idcard = (RelativeLayout) view.findViewById(R.id.layout_idcard);
        layout_idcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
    switch (view.getId()){
        case R.id.layout_head:

            break;
        case R.id.layout_name:

            break;
        case R.id.layout_idcard:

            break;
        case R.id.layout_dirveridcard:

            break;
    }
    }
}
