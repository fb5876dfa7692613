/*
 * Feeds KuaiNumberItem cells to an Android AdapterView by inflating kuai_triples_item rows and
 * reusing them through a KuaiItemViewHolder stored as the row's tag. Each cell shows the item's
 * text. Its background drawable is chosen from the item's style and checked flag, so redrawing
 * after a flag change is enough to show a new selection.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;

import java.util.ArrayList;

public class KuaiItemAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list whose entries are cast to KuaiNumberItem in getView; the caller's list object is
     * kept as is, so changes to it show up after notifyDataSetChanged.
     */
    private ArrayList items;

    public KuaiItemAdapter(Context context, ArrayList items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KuaiItemViewHolder holder;
        // A new row is inflated only when no recycled view is offered; the holder caches both
        // child views so a reused row skips findViewById.
        if (convertView == null) {
            holder = new KuaiItemViewHolder(this);
            convertView = this.inflater.inflate(R.layout.kuai_triples_item, parent, false);
            holder.numberView = (TextView) convertView.findViewById(R.id.number);
            holder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.background);
            convertView.setTag(holder);
        } else {
            holder = (KuaiItemViewHolder) convertView.getTag();
        }

        holder.numberView.setText(((KuaiNumberItem) items.get(position)).getText());

        // Style picks the corner drawable and checked picks its _true variant; any style outside 0
        // to 3 falls to the middle drawables, so style 4 unchecked gives kuai_mid.
        if (((KuaiNumberItem) items.get(position)).getStyle() == 0) {
            if(((KuaiNumberItem) items.get(position)).isChecked()) holder.backgroundView.setBackgroundResource(R.drawable.top_left_true);
            else holder.backgroundView.setBackgroundResource(R.drawable.top_left);
        } else if (((KuaiNumberItem) items.get(position)).getStyle() == 1) {
            if(((KuaiNumberItem) items.get(position)).isChecked()) holder.backgroundView.setBackgroundResource(R.drawable.top_right_true);
            else holder.backgroundView.setBackgroundResource(R.drawable.top_right);
        } else if (((KuaiNumberItem) items.get(position)).getStyle() == 2) {
            // For style 2 the drawable depends on the API level parsed from Build.VERSION.SDK: at
            // 12 or above a checked cell gets bottom_right_true, below 12 it gets
            // bottom_left_true; style 3 uses the reverse pairing.
            if(((KuaiNumberItem) items.get(position)).isChecked()) {
                if(Integer.parseInt(Build.VERSION.SDK) >= 12) holder.backgroundView.setBackgroundResource(R.drawable.bottom_right_true);
                else holder.backgroundView.setBackgroundResource(R.drawable.bottom_left_true);
            } else {
                 if(Integer.parseInt(Build.VERSION.SDK) >= 12) holder.backgroundView.setBackgroundResource(R.drawable.bottom_right);
                else holder.backgroundView.setBackgroundResource(R.drawable.bottom_left);               
            }
        } else if (((KuaiNumberItem) items.get(position)).getStyle() == 3) {
            if(((KuaiNumberItem) items.get(position)).isChecked()) {
               if(Integer.parseInt(Build.VERSION.SDK) >= 12) holder.backgroundView.setBackgroundResource(R.drawable.bottom_left_true);
                else holder.backgroundView.setBackgroundResource(R.drawable.bottom_right_true);
            } else {
                 if(Integer.parseInt(Build.VERSION.SDK) >= 12) holder.backgroundView.setBackgroundResource(R.drawable.bottom_left);
                else holder.backgroundView.setBackgroundResource(R.drawable.bottom_right);
            }
        }  else {
            if(((KuaiNumberItem) items.get(position)).isChecked()) holder.backgroundView.setBackgroundResource(R.drawable.mid_true);
            else holder.backgroundView.setBackgroundResource(R.drawable.kuai_mid);
        }
        return convertView;
    }

}
