/*
 * Shows ContentItem records as rows of R.layout.contentitem with four text fields and a striped
 * background. getView inflates a row only when no recycled view is given and keeps its views in a
 * ContentViewHolder set as the view tag. It then fills every field from the item at that position.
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
import com.ALVOLIO.Qhuale.model.ContentItem;

import java.util.ArrayList;

public class ContentAdapter extends BaseAdapter {

	private ArrayList<ContentItem> items;
	private LayoutInflater inflater;

	public ContentAdapter(Context context, ArrayList<ContentItem> items) {
		this.items = items;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * The row index doubles as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ContentViewHolder contentViewHolder;
		if (convertView == null) {
			contentViewHolder = new ContentViewHolder(this);
			convertView = this.inflater.inflate(R.layout.contentitem, parent, false);
			contentViewHolder.status = (TextView) convertView.findViewById(R.id.status);
			contentViewHolder.filing = (TextView) convertView.findViewById(R.id.Filing);
			contentViewHolder.amount = (TextView) convertView.findViewById(R.id.Amount);
			contentViewHolder.receiving = (TextView) convertView.findViewById(R.id.Receiving);
			contentViewHolder.background = (LinearLayout) convertView.findViewById(R.id.background);
			convertView.setTag(contentViewHolder);
		} else {
			contentViewHolder = (ContentViewHolder) convertView.getTag();
		}
		// Both branches set a color, so a recycled row never keeps the previous stripe: positions
		// 0, 2, 4 get the fixed color int and 1, 3, 5 get white.
		if (position % 2 == 0) {
			contentViewHolder.background.setBackgroundColor(-2565928);
		} else {
			contentViewHolder.background.setBackgroundColor(Color.WHITE);
		}
		// Status, filing, amount and receiving are copied from the item's getters in the same
		// order as their holder fields.
		contentViewHolder.status.setText(this.items.get(position).getStatus());
		contentViewHolder.filing.setText(this.items.get(position).getFiling());
		contentViewHolder.amount.setText(this.items.get(position).getAmount());
		contentViewHolder.receiving.setText(this.items.get(position).getReceiving());

		return convertView;
	}
}
