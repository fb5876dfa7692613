/*
 * Binds a list of AdRecord objects to rows inflated from today_item, showing each record's name,
 * point, status and date. getView reuses recycled rows through a TodayHolder stored as the view's
 * tag, so the view lookups run once per inflated row, and it stripes the rows by position.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.model.AdRecord;

import java.util.ArrayList;

public class TodayAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as is, not copied, so later changes to it show up here; every
     * element must be an AdRecord.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    public TodayAdapter(Context context, ArrayList items) {
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it is not tied to a record and shifts when the list
        // order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TodayHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise its holder is read
        // back from the tag.
        if (convertView == null) {
            holder = new TodayHolder(this);
            convertView = inflater.inflate(R.layout.today_item, parent, false);
            holder.statusView = (TextView) convertView.findViewById(R.id.adstatus);
            holder.pointView = (TextView) convertView.findViewById(R.id.adpoint);
            holder.nameView = (TextView) convertView.findViewById(R.id.adname);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.background = (LinearLayout) convertView.findViewById(R.id.background);

            convertView.setTag(holder);
        } else {
            holder = (TodayHolder) convertView.getTag();
        }


        // The background is set on every bind because a recycled row keeps the color of its last
        // position: row 0 is gray, row 1 white, row 2 gray.
        if (position %2 == 0){  //双数
            holder.background.setBackgroundColor(0xffd8d8d8); //ffd8d8d8
        }else {
            holder.background.setBackgroundColor(Color.WHITE);
        }

        holder.nameView.setText(((AdRecord) items.get(position)).getName());
        holder.pointView.setText(((AdRecord) items.get(position)).getPoint());
        holder.statusView.setText(((AdRecord) items.get(position)).getStatus());
        holder.dateView.setText(((AdRecord) items.get(position)).getDate());

        return convertView;
    }

}
