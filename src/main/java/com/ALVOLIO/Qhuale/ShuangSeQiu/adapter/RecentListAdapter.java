/*
 * Lists recent draws from DrawRecord items, showing seven comma-separated prize balls, a shortened
 * opening time and the issue through the history_qi template, with view type 0 giving a footer
 * row. getView routes by getItemViewType to the draw or footer builder; both cache views in a
 * RecentHolder held as the row's tag, the footer's left empty.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.DrawRecord;

import java.util.ArrayList;

public class RecentListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public RecentListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rebinds every field on each call because rows are recycled. The prize string needs at least
     * seven comma-separated parts, and the opening time at least three characters since its last
     * three are cut: a time of length 19 shows its first 16 characters, while one shorter than 3
     * throws.
     */
    private View getRecentView(int position, View convertView, ViewGroup parent) {
        RecentHolder holder;
        // Inflates with attachToRoot false so the list attaches the row itself; children are
        // looked up once and kept in the holder.
        if (convertView == null) {
            holder = new RecentHolder();
            convertView = inflater.inflate(R.layout.shuangrecent_item, parent,
                    false);
            holder.ballOne = (TextView) convertView.findViewById(R.id.ball_one);
            holder.ballTwo = (TextView) convertView.findViewById(R.id.ball_two);
            holder.ballThree = (TextView) convertView.findViewById(R.id.ball_three);
            holder.ballFour = (TextView) convertView.findViewById(R.id.ball_four);
            holder.ballFive = (TextView) convertView.findViewById(R.id.ball_five);
            holder.ballSix = (TextView) convertView.findViewById(R.id.ball_six);
            holder.ballSeven = (TextView) convertView.findViewById(R.id.ball_seven);
            holder.endTime = (TextView) convertView.findViewById(R.id.endtime);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            convertView.setTag(holder);
        } else {
            holder = (RecentHolder) convertView.getTag();
        }

        String[] balls = ((DrawRecord) items.get(position)).getPrizeNumber().split(",");
        holder.ballOne.setText(balls[0]);
        holder.ballTwo.setText(balls[1]);
        holder.ballThree.setText(balls[2]);
        holder.ballFour.setText(balls[3]);
        holder.ballFive.setText(balls[4]);
        holder.ballSix.setText(balls[5]);
        holder.ballSeven.setText(balls[6]);
        // drop the last three characters of the opening time
        holder.endTime.setText(((DrawRecord) items.get(position)).getOpenedTime().subSequence(0, ((DrawRecord) items.get(position)).getOpenedTime().length() - 3));
        // Replaces every '$' in the history_qi string with the draw's issue.
        holder.numberView.setText(context.getString(R.string.history_qi).replace("$", ((DrawRecord) items.get(position)).getIssue()));

        return convertView;
    }

    /**
     * Inflates the footer layout and binds nothing from the item, so it works at any position.
     */
    private View getFooterView(View convertView, ViewGroup parent) {
        RecentHolder holder;
        if (convertView == null) {
            holder = new RecentHolder();
            convertView = inflater.inflate(R.layout.footer, parent,
                    false);
            convertView.setTag(holder);
        } else {
            holder = (RecentHolder) convertView.getTag();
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

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every value returned by getItemViewType must lie from 0 to 2 for the list's recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The record's view type: 0 for the footer row, 1 for a draw row.
        return Integer.valueOf(((DrawRecord) items.get(position)).getViewType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                return getFooterView(convertView, parent);
            default:
                return getRecentView(position, convertView, parent);
        }
    }
}
