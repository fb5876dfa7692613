/*
 * Shows a grid of numbered balls from a list of BetEntry items, styling each cell red or blue by
 * the entry's ball colour and highlighted or grey by its selected flag. getView picks the colour
 * path. Both paths inflate the same ball layout and cache its children in a BallHolder stored as
 * the view's tag, so a cell recycled from one colour can be rebound by the other path without a
 * mismatched tag.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetEntry;

import java.util.ArrayList;

public class BallGridAdapter extends BaseAdapter {
    /**
     * Holds BetEntry objects under a raw type, so every read casts.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy, so later edits to that list are what subsequent
     * getView calls read.
     */
    public BallGridAdapter(Context context, ArrayList items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Binds a red entry: selected shows opaque white text on the red ball drawable, unselected
     * shows its own text colour on the grey ball. Both text colour and background are set on every
     * call because a recycled view still carries the previous entry's style.
     */
    private View getRedBallView(int position, View convertView, ViewGroup parent) {
        BallHolder holder;
        // A null convertView means there is no row to reuse: inflate with attachToRoot false so
        // the grid, not the inflater, adds the view to parent, then look up the children once and
        // keep them in the holder.
        if (convertView == null) {
            holder = new BallHolder();
            convertView = inflater.inflate(R.layout.ball, parent,
                    false);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        } else {
            holder = (BallHolder) convertView.getTag();
        }

        holder.numberView.setText(((BetEntry) items.get(position)).getNumber());
        if (((BetEntry) items.get(position)).isSelected()) {
            holder.numberView.setTextColor(0xffffffff);
            holder.background.setBackgroundResource(R.drawable.ball_red);
        } else {
            holder.numberView.setTextColor(0xffBD2B3F);
            holder.background.setBackgroundResource(R.drawable.ball_gray);
        }

        return convertView;
    }

    /**
     * Same steps as the red path but with the blue drawable and a blue-specific unselected text
     * colour; the holder shape is identical, so views move freely between the two paths.
     */
    private View getBlueBallView(int position, View convertView, ViewGroup parent) {
        BallHolder holder;
        if (convertView == null) {
            holder = new BallHolder();
            convertView = inflater.inflate(R.layout.ball, parent,
                    false);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.bg);
            convertView.setTag(holder);
        } else {
            holder = (BallHolder) convertView.getTag();
        }

        holder.numberView.setText(((BetEntry) items.get(position)).getNumber());
        if (((BetEntry) items.get(position)).isSelected()) {
            holder.numberView.setTextColor(0xffffffff);
            holder.background.setBackgroundResource(R.drawable.ball_blue);
        } else {
            holder.numberView.setTextColor(0xff0550B2);
            holder.background.setBackgroundResource(R.drawable.ball_gray);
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
        // Positions double as ids, so an id follows the slot rather than the entry when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1 selects the red ball style, anything else the blue one
        if (((BetEntry) items.get(position)).getBallColor() == 1) {
            return getRedBallView(position, convertView, parent);
        } else {
            return getBlueBallView(position, convertView, parent);
        }
    }
}
