/*
 * Lists BetRecord entries. Each row shows the issue followed by the qi string, the bet number as
 * text or as three dice images, a type label, and a coin amount when one is present. getView sends
 * records of type 0 to a footer inflated from R.layout.footer and all others to getMyBetView. Each
 * helper gets a null convertView, so a new row is inflated on every call. Dice images come from
 * KuaiUtils.getNumberDrawable, one per digit.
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
import com.ALVOLIO.Qhuale.Kuai.model.BetRecord;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

import java.util.ArrayList;

public class MyBetAdapter extends BaseAdapter
{
	/**
	 * Elements are cast to BetRecord. The footer is itself a type 0 record in this list, so
	 * getCount includes it.
	 */
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	
	public MyBetAdapter(Context context, ArrayList items)
	{
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View getMyBetView(int position, View convertView,
			ViewGroup parent)
	{
		MyBetHolder mybetHolder;

		if (convertView == null)
		{
			mybetHolder = new MyBetHolder(this);
			convertView = inflater.inflate(
					R.layout.kuai_mybet_contact, parent, false);
			mybetHolder.issue = (TextView) convertView
					.findViewById(R.id.issue);
			mybetHolder.number = (TextView) convertView
					.findViewById(R.id.number);
			mybetHolder.dice1 = (ImageView) convertView
					.findViewById(R.id.shaizi1);
			mybetHolder.dice2 = (ImageView) convertView
					.findViewById(R.id.shaizi2);
			mybetHolder.dice3 = (ImageView) convertView
					.findViewById(R.id.shaizi3);
			mybetHolder.type = (TextView) convertView
					.findViewById(R.id.type);
			mybetHolder.coinIcon = (ImageView) convertView
					.findViewById(R.id.jb);
			mybetHolder.coin = (TextView) convertView
					.findViewById(R.id.coin);
			convertView.setTag(mybetHolder);
		} else
		{
			mybetHolder = (MyBetHolder) convertView.getTag();
		}
		mybetHolder.issue.setText(((BetRecord) items.get(position))
				.getIssue()
				+ context.getString(R.string.qi));
		
		// Types 2, 5 and 1 hide all three dice, and every other type shows them. Visibility is set
		// in each branch, so a row reached through the tag path shows the dice state of its own
		// record.
		if (((BetRecord) items.get(position)).getType() == 2)
		{
			mybetHolder.number.setText(context.getString(R.string.Triples));
			mybetHolder.type.setText(context.getString(R.string.Triples));
			mybetHolder.dice1.setVisibility(View.GONE);
			mybetHolder.dice2.setVisibility(View.GONE);
			mybetHolder.dice3.setVisibility(View.GONE);
		} else if (((BetRecord) items.get(position)).getType() == 5)
		{
			mybetHolder.number.setText(context.getString(R.string.different));
			mybetHolder.type.setText(context.getString(R.string.different));
			mybetHolder.dice1.setVisibility(View.GONE);
			mybetHolder.dice2.setVisibility(View.GONE);
			mybetHolder.dice3.setVisibility(View.GONE);
		} else if(((BetRecord) items.get(position)).getType() == 1)
		{
			mybetHolder.number.setText(((BetRecord) items.get(position))
					.getNumber());
			mybetHolder.type.setText(context.getString(R.string.andvalues));
			
			mybetHolder.dice1.setVisibility(View.GONE);
			mybetHolder.dice2.setVisibility(View.GONE);
			mybetHolder.dice3.setVisibility(View.GONE);
		} else
		{
			// The first three characters are one die each. For example, "256" gives dice 2, 5 and
			// 6 and the text "2 5 6". A string shorter than three characters, or one with
			// non-digits, throws.
			String number = ((BetRecord) items.get(position))
					.getNumber();
			int dice1 = Integer.valueOf(number.substring(0, 1));
			int dice2 = Integer.valueOf(number.substring(1, 2));
			int dice3 = Integer.valueOf(number.substring(2, 3));
			
			mybetHolder.number.setText(dice1 + " " + dice2 + " " + dice3);
			mybetHolder.dice1.setImageResource(KuaiUtils
					.getNumberDrawable(dice1));
			mybetHolder.dice2.setImageResource(KuaiUtils
					.getNumberDrawable(dice2));
			mybetHolder.dice3.setImageResource(KuaiUtils
					.getNumberDrawable(dice3));
			mybetHolder.dice1.setVisibility(View.VISIBLE);
			mybetHolder.dice2.setVisibility(View.VISIBLE);
			mybetHolder.dice3.setVisibility(View.VISIBLE);
			// Type 0 never reaches here because getView sends it to the footer. Type 3 gets
			// Triples_one, and any other remaining type, such as 4, gets different_one.
			if(((BetRecord) items.get(position)).getType() == 3)
			{
				mybetHolder.type.setText(context.getString(R.string.Triples_one));
			} else
			{
				mybetHolder.type.setText(context.getString(R.string.different_one));
			}
		}
		// An empty string or "0" hides the coin icon. Any other value, such as "150", shows the
		// icon and puts that text in the coin view. In the hidden case only the icon changes, and
		// the coin text view is left as it was. A null coin throws NullPointerException on equals.
		if (((BetRecord) items.get(position)).getCoin()
				.equals("")
				|| ((BetRecord) items.get(position)).getCoin()
						.equals("0"))
		{
			mybetHolder.coinIcon.setVisibility(View.GONE);
		} else
		{
			mybetHolder.coinIcon.setVisibility(View.VISIBLE);
			mybetHolder.coin.setText(((BetRecord) items.get(position)).getCoin());
		}
		return convertView;
	}
	
	/**
	 * The holder tagged on the footer has all view fields null.
	 */
	private View getFooterView(View convertView, ViewGroup parent)
	{
		MyBetHolder mybetHolder;

		if (convertView == null)
		{
			mybetHolder = new MyBetHolder(this);
			convertView = inflater.inflate(R.layout.footer, parent,
					false);
			convertView.setTag(mybetHolder);
		} else
		{
			mybetHolder = (MyBetHolder) convertView.getTag();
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
		// The id is the position, so it changes when records are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// a record of type 0 is shown as the list footer
		if (((BetRecord) items.get(position)).getType() == 0)
		{
			return getFooterView(null, parent);
		}
		return getMyBetView(position, null, parent);
	}

}
