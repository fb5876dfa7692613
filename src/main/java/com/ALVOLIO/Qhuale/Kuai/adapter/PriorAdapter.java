/*
 * Lists past draws from KuaiGroupInfo items. Each row shows a label and the three drawn digits,
 * both as dice images and as spaced text. Rows are inflated from kuai_prior_item once and then
 * recycled through the PriorHolder kept in each view's tag.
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
import com.ALVOLIO.Qhuale.Kuai.model.KuaiGroupInfo;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

import java.util.ArrayList;

public class PriorAdapter extends BaseAdapter
{
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	
	public PriorAdapter(Context context, ArrayList items)
	{
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		PriorHolder priorHolder;

		if (convertView == null)
		{
			priorHolder = new PriorHolder(this);
			convertView = inflater.inflate(R.layout.kuai_prior_item,
					parent, false);

			priorHolder.number = (TextView) convertView
					.findViewById(R.id.number);

			priorHolder.prizeNumber = (TextView) convertView
					.findViewById(R.id.prize_number);

			priorHolder.prize1 = (ImageView) convertView
					.findViewById(R.id.prize1);

			priorHolder.prize2 = (ImageView) convertView
					.findViewById(R.id.prize2);

			priorHolder.prize3 = (ImageView) convertView
					.findViewById(R.id.prize3);
			convertView.setTag(priorHolder);
		} else
		{
			priorHolder = (PriorHolder) convertView.getTag();
		}
		
		
		
		
		// The prize number must begin with three digits, one per die. For "415" the dice are 4, 1
		// and 5, and the text reads "4  1  5". A shorter string throws
		// StringIndexOutOfBoundsException, and a non-digit throws NumberFormatException.
		String numberCode = ((KuaiGroupInfo) items.get(position)).getPrizeNumber();
		
		int prize1 = Integer.valueOf((String) numberCode.subSequence(0, 1));
		int prize2 = Integer.valueOf((String) numberCode.subSequence(1, 2));

		int prize3 = Integer.valueOf((String) numberCode.subSequence(2, 3));

		// Position 0 always gets the previous label, whatever its issue. Other rows keep the
		// issue's last three characters, so "1234083" shows "083" followed by qi, and an issue
		// shorter than three characters throws.
		if (position == 0)
		{
			priorHolder.number.setText(context.getString(R.string.previous));
		} else
		{
			// only the last three digits of the issue are shown
			priorHolder.number
					.setText(((KuaiGroupInfo) items.get(position)).getIssue()
							.substring(
									((KuaiGroupInfo) items.get(position))
											.getIssue().length() - 3)
							+ context.getString(R.string.qi));
		}

		priorHolder.prize1.setImageResource(KuaiUtils
				.getNumberDrawable(prize1));
		priorHolder.prize2.setImageResource(KuaiUtils
				.getNumberDrawable(prize2));
		priorHolder.prize3.setImageResource(KuaiUtils
				.getNumberDrawable(prize3));
		
		priorHolder.prizeNumber.setText(prize1 + "  " + prize2
				+ "  " + prize3);

		return convertView;
	}
}
