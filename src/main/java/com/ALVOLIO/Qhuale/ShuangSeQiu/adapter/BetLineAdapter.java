/*
 * Lists bet lines from BetNumber items, each showing seven balls taken from a space-separated
 * number string, with a footer row for items whose type is 0. getView asks getItemViewType for the
 * item's type, which the list also uses to recycle rows only into rows of the same type, then
 * calls the footer or line builder. Both builders cache views in a BetLineHolder set as the row's
 * tag; the footer's holder stays empty.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

import java.util.ArrayList;

public class BetLineAdapter extends BaseAdapter {
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    public BetLineAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Splits the number on single spaces and fills the seven ball texts in order, so the string
     * needs at least seven parts: "01 02 03 04 05 06 07" puts 01 in ball one and 07 in ball seven,
     * while fewer parts make the missing index throw. Two spaces in a row yield an empty part that
     * shifts every later ball.
     */
    private View getBetLineView(int position, View convertView,
                                  ViewGroup parent) {
        BetLineHolder holder;
        // Inflates with attachToRoot false so the list attaches the row itself; children are
        // looked up once and kept in the holder.
        if (convertView == null) {
            holder = new BetLineHolder();
            convertView = inflater.inflate(R.layout.shuangbet_contact, parent,
                    false);
            holder.ballOne = (TextView) convertView.findViewById(R.id.ball_one);
            holder.ballTwo = (TextView) convertView.findViewById(R.id.ball_two);
            holder.ballThree = (TextView) convertView.findViewById(R.id.ball_three);
            holder.ballFour = (TextView) convertView.findViewById(R.id.ball_four);
            holder.ballFive = (TextView) convertView.findViewById(R.id.ball_five);
            holder.ballSix = (TextView) convertView.findViewById(R.id.ball_six);
            holder.ballSeven = (TextView) convertView.findViewById(R.id.ball_seven);
            convertView.setTag(holder);
        } else {
            holder = (BetLineHolder) convertView.getTag();
        }

        String[] balls = ((BetNumber) items.get(position)).getNumber().split(" ");
        holder.ballOne.setText(balls[0]);
        holder.ballTwo.setText(balls[1]);
        holder.ballThree.setText(balls[2]);
        holder.ballFour.setText(balls[3]);
        holder.ballFive.setText(balls[4]);
        holder.ballSix.setText(balls[5]);
        holder.ballSeven.setText(balls[6]);
        AppUtils.logDebug("Date", "convertView--->" + convertView);
        return convertView;
    }

    /**
     * Inflates the footer layout and binds nothing, reading no item data, so it works at any
     * position.
     */
    private View getFooterView(View convertView, ViewGroup parent) {
        BetLineHolder holder;
        if (convertView == null) {
            holder = new BetLineHolder();
            convertView = inflater.inflate(R.layout.footer, parent,
                    false);
            convertView.setTag(holder);
        } else {
            holder = (BetLineHolder) convertView.getTag();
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
     * Every value returned by getItemViewType must lie from 0 to 4 for the list's recycling.
     */
    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * The item's type value is the view type: 0 routes to the footer, anything else to a bet line.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(((BetNumber) items.get(position)).getType());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        AppUtils.logDebug("Date", "options--->" + viewType);
        switch (viewType) {
            case 0:
                return getFooterView(convertView, parent);
            default:
                return getBetLineView(position, convertView, parent);
        }
    }
}
