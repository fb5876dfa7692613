/*
 * Lists a ranking from RankEntry items, each row showing the entry's coin and phone text, with
 * rows whose view type is 0 showing a footer instead. getView reads the type through
 * getItemViewType and routes to the row or footer builder, each caching views in a TopHolder
 * tagged on the row.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.RankEntry;

import java.util.ArrayList;

public class TopListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public TopListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets both texts on every call, since a recycled row still shows the previous entry.
     */
    private View getTopView(int position, View convertView, ViewGroup parent) {
        TopHolder holder;
        if (convertView == null) {
            holder = new TopHolder();
            convertView = inflater.inflate(R.layout.shuangtop_item, parent,
                    false);
            holder.phoneView = (TextView) convertView.findViewById(R.id.phone);
            holder.coinView = (TextView) convertView.findViewById(R.id.coin);
            convertView.setTag(holder);
        } else {
            holder = (TopHolder) convertView.getTag();
        }

        holder.coinView.setText(((RankEntry) items.get(position)).getCoin());
        holder.phoneView.setText(((RankEntry) items.get(position)).getPhone());
        return convertView;
    }

    /**
     * Inflates the footer layout and binds nothing from the item.
     */
    private View getFooterView(View convertView, ViewGroup parent) {
        TopHolder holder;
        if (convertView == null) {
            holder = new TopHolder();
            convertView = inflater.inflate(R.layout.footer, parent,
                    false);
            convertView.setTag(holder);
        } else {
            holder = (TopHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Positions double as ids, so an id follows the slot rather than the entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every view type from getItemViewType must lie from 0 to 2 for the list's recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The entry's view type value decides the row: 0 gives the footer, anything else a ranking
     * row.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(((RankEntry) items.get(position)).getViewType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                return getFooterView(convertView, parent);
            default:
                return getTopView(position, convertView, parent);
        }
    }
}
