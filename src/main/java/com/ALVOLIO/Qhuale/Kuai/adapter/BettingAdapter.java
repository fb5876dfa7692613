/*
 * Lists KuaiBetItem bets. Each row shows the bet's number or a fixed label, a type label chosen by
 * getType, and a price line built from the bet's level. getView sends items whose id is 0 to
 * getFooterView, which inflates R.layout.footer, and sends all other items to getBetView, which
 * inflates kuai_betting_contact. Both helpers receive a null convertView, so every call from
 * getView inflates a new row and their tag-reuse branches are not reached from there.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.config.AppConfig;

import java.util.ArrayList;

public class BettingAdapter extends BaseAdapter
{
	/**
	 * Elements are cast to KuaiBetItem. The footer is itself an element with id 0, so getCount
	 * includes it.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	
	public BettingAdapter(Context context, ArrayList items)
	{
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View getBetView(int position, View convertView,
			ViewGroup parent)
	{
		BettingHolder bettingHolder;

		if (convertView == null)
		{
			bettingHolder = new BettingHolder(this);
			convertView = inflater.inflate(
					R.layout.kuai_betting_contact, parent, false);
			bettingHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			bettingHolder.type = (TextView) convertView
					.findViewById(R.id.type);
			bettingHolder.price = (TextView) convertView
					.findViewById(R.id.price);
			bettingHolder.diceImage = (ImageView) convertView
					.findViewById(R.id.divice);
			convertView.setTag(bettingHolder);
		} else
		{
			bettingHolder = (BettingHolder) convertView.getTag();
		}
		
		// Type decides both texts. Type 1 shows the number with andvalues, 3 the number with
		// Triples_one, 2 shows Triples in both fields, 4 the number with different_one, and any
		// other type shows different in both fields. For example, type 4 with number "123" shows
		// "123" and different_one.
		if (((KuaiBetItem) items.get(position)).getType() == 1)
		{
			bettingHolder.number.setText(((KuaiBetItem) items.get(position)).getNumber());
			bettingHolder.type.setText(context.getString(R.string.andvalues));
		} else if (((KuaiBetItem) items.get(position)).getType() == 3)
		{
			bettingHolder.number.setText(((KuaiBetItem) items.get(position)).getNumber());
			bettingHolder.type.setText(context.getString(R.string.Triples_one));
		} else if (((KuaiBetItem) items.get(position)).getType() == 2)
		{
			bettingHolder.number.setText(context.getString(R.string.Triples));
			bettingHolder.type.setText(context.getString(R.string.Triples));
		} else if(((KuaiBetItem) items.get(position)).getType() == 4)
		{
			bettingHolder.number.setText(((KuaiBetItem) items.get(position)).getNumber());
			bettingHolder.type.setText(context.getString(R.string.different_one));
		} else
		{
			bettingHolder.number.setText(context.getString(R.string.different));
			bettingHolder.type.setText(context.getString(R.string.different));
		}
		// Shows the level, then the level times AppConfig.kuaiTypeOnePoints. The product binds before
		// the string concatenation. If kuaiTypeOnePoints were 2, level 3 would read "3" + zhu + "  6" +
		// fen.
		bettingHolder.price.setText(((KuaiBetItem) items.get(position)).getLevel()
				+ context.getString(R.string.zhu) + "  "
				+ ((KuaiBetItem) items.get(position)).getLevel() * AppConfig.kuaiTypeOnePoints
				+ context.getString(R.string.fen));
		return convertView;
	}
	
	/**
	 * The holder tagged here has every view field left null, so a footer's tag cannot be used to
	 * bind bet data.
	 */
	private View getFooterView(View convertView, ViewGroup parent)
	{
		BettingHolder bettingHolder;

		if (convertView == null)
		{
			bettingHolder = new BettingHolder(this);
			convertView = inflater.inflate(R.layout.footer, parent,
					false);
			convertView.setTag(bettingHolder);
		} else
		{
			bettingHolder = (BettingHolder) convertView.getTag();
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
		// The position is the id, so ids shift on insert or removal.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// an item with id 0 is shown as the list footer
		if (((KuaiBetItem) items.get(position)).getId() == 0)
		{
			return getFooterView(null, parent);
		}
		return getBetView(position, null, parent);
	}

}
