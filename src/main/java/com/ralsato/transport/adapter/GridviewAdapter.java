/*
 * Fills grid cells from a list of strings, one item_gridview cell per string, with the text placed
 * in item_gridview_tv.
 */
package com.ralsato.transport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsato.transport.R;

import java.util.List;

/**
 * Grid of plain texts: the pick-up positions of a driver in FamilarDetail.
 */
public class GridviewAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> mData;

    public GridviewAdapter(Context context, List<String> data) {
        // The caller's list is kept by reference, so changing it and then calling
        // notifyDataSetChanged updates the grid.
        this.mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when no recycled one is offered; otherwise the recycled
        // cell's text is overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_gridview, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.item_gridview_tv);
        tv.setText(mData.get(position));
        return convertView;
    }
}
