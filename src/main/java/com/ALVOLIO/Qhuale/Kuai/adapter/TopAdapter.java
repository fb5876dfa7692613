/*
 * Lists KuaiRankEntry rows, each showing the entry's phone and coin text. An entry whose id is 0
 * is shown as a footer inflated from R.layout.footer. getView calls both helpers with a null
 * convertView, so every call inflates a new row.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiRankEntry;

import java.util.ArrayList;

public class TopAdapter extends BaseAdapter
{
	/**
	 * Elements are cast to KuaiRankEntry. The id 0 footer entry sits in this list, so getCount
	 * includes it.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;

	public TopAdapter(Context context, ArrayList items)
	{
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View getTopView(int position, View convertView, ViewGroup parent)
	{
		TopHolder topHolder;

		if (convertView == null)
		{
			topHolder = new TopHolder(this);
			convertView = inflater.inflate(R.layout.kuai_top_contact, parent,
					false);
			topHolder.phone = (TextView) convertView.findViewById(R.id.phone);
			topHolder.coin = (TextView) convertView.findViewById(R.id.coin);
			convertView.setTag(topHolder);
		} else
		{
			topHolder = (TopHolder) convertView.getTag();
		}

		topHolder.coin.setText(((KuaiRankEntry) items.get(position)).getCoin());
		topHolder.phone.setText(((KuaiRankEntry) items.get(position)).getPhone());

		return convertView;
	}

	/**
	 * The footer's tagged holder has its phone and coin fields left null.
	 */
	private View getFooterView(View convertView, ViewGroup parent)
	{
		TopHolder topHolder;

		if (convertView == null)
		{
			topHolder = new TopHolder(this);
			convertView = inflater.inflate(R.layout.footer, parent, false);
			convertView.setTag(topHolder);
		} else
		{
			topHolder = (TopHolder) convertView.getTag();
		}
		return convertView;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Position as id; ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// an entry with id 0 is shown as the list footer
		if (((KuaiRankEntry) items.get(position)).getId() == 0)
		{
			return getFooterView(null, parent);
		}
		return getTopView(position, null, parent);
	}

}
