/*
 * Lists the user's bet records from MyBetRecord items: each normal row shows seven comma-separated
 * balls, the issue through a string resource template, and a coin or point stake, while rows whose
 * view type is 0 show a footer instead. getView reads the type through getItemViewType and routes
 * to the bet or footer builder, both caching views in a BetHolder kept as the row's tag.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;

import java.util.ArrayList;

public class BetListAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public BetListAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Builds or reuses a bet row and rebinds every field, since a recycled row still shows the
     * previous record's values and visibility.
     */
    private View getBetView(int position, View convertView,
                                  ViewGroup parent) {
        BetHolder holder;
        if (convertView == null) {
            holder = new BetHolder();
            convertView = inflater.inflate(R.layout.shuangmybet_contact, parent,
                    false);
            holder.ballOne = (TextView) convertView.findViewById(R.id.ball_one);
            holder.ballTwo = (TextView) convertView.findViewById(R.id.ball_two);
            holder.ballThree = (TextView) convertView.findViewById(R.id.ball_three);
            holder.ballFour = (TextView) convertView.findViewById(R.id.ball_four);
            holder.ballFive = (TextView) convertView.findViewById(R.id.ball_five);
            holder.ballSix = (TextView) convertView.findViewById(R.id.ball_six);
            holder.ballSeven = (TextView) convertView.findViewById(R.id.ball_seven);
            holder.coinText = (TextView) convertView.findViewById(R.id.coin);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.coinIcon = (ImageView) convertView.findViewById(R.id.jb);
            convertView.setTag(holder);
        } else {
            holder = (BetHolder) convertView.getTag();
        }

        // A stake shows only when exactly one of coin and point is nonzero: coin "0" with point
        // "20" shows the point icon and 20, coin "5" with point "0" shows the coin icon and 5, and
        // both zero or both nonzero hides icon and text. The test compares strings, so "00" counts
        // as nonzero.
        if (((MyBetRecord) items.get(position)).getCoin().equals("0") && !((MyBetRecord) items.get(position)).getPoint().equals("0")) {
            // Visibility is set back to VISIBLE because this row may be recycled from one where
            // the last branch hid both views.
            holder.coinIcon.setVisibility(View.VISIBLE);
            holder.coinText.setVisibility(View.VISIBLE);
            holder.coinIcon.setBackgroundResource(R.drawable.point_icon);
            holder.coinText.setText(((MyBetRecord) items.get(position)).getPoint());
        } else if ((((MyBetRecord) items.get(position)).getPoint().equals("0") && !((MyBetRecord) items.get(position)).getCoin().equals("0"))) {
            holder.coinIcon.setVisibility(View.VISIBLE);
            holder.coinText.setVisibility(View.VISIBLE);
            holder.coinIcon.setBackgroundResource(R.drawable.coin_icon);
            holder.coinText.setText(((MyBetRecord) items.get(position)).getCoin());
        } else {
            holder.coinIcon.setVisibility(View.GONE);
            holder.coinText.setVisibility(View.GONE);
        }

        // The ball string needs at least seven comma-separated parts; with fewer, the missing
        // index throws.
        String[] balls = ((MyBetRecord) items.get(position)).getBallNumbers().split(",");
        holder.ballOne.setText(balls[0]);
        holder.ballTwo.setText(balls[1]);
        holder.ballThree.setText(balls[2]);
        holder.ballFour.setText(balls[3]);
        holder.ballFive.setText(balls[4]);
        holder.ballSix.setText(balls[5]);
        holder.ballSeven.setText(balls[6]);
        // Replaces every '$' in the history_qi string with the record's issue.
        holder.numberView.setText(context.getString(R.string.history_qi).replace("$", ((MyBetRecord) items.get(position)).getIssue()));

        return convertView;
    }

    /**
     * Inflates the footer layout and binds nothing from the item.
     */
    private View getFooterView(View convertView, ViewGroup parent) {
        BetHolder holder;
        if (convertView == null) {
            holder = new BetHolder();
            convertView = inflater.inflate(R.layout.footer, parent,
                    false);
            convertView.setTag(holder);
        } else {
            holder = (BetHolder) convertView.getTag();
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

    /**
     * Reads the record's view type value; the list reuses a row only for rows of the same type.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(((MyBetRecord) items.get(position)).getViewType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        // view type 0 is the footer row
        switch (viewType) {
            case 0:
                return getFooterView(convertView, parent);
            default:
                return getBetView(position, convertView, parent);
        }
    }
}
