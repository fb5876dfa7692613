/*
 * Binds a list of KuaiNumberItem objects to rows that show the item's text and info over a
 * background drawable picked from its style and checked flag. getView inflates kuai_andvalues_item
 * when no recycled row is given, caches the number, money and background views in an
 * AndValuesHolder kept as the row's tag, and reuses that holder for recycled rows. The list is
 * held by reference, so a changed checked flag appears only when the framework calls getView for
 * that row again, for example after notifyDataSetChanged.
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

public class AndValuesAdapter extends BaseAdapter
{
	/**
	 * The caller's list itself, not a copy. Each element is cast to KuaiNumberItem in getView, so
	 * any other element type throws ClassCastException there.
	 */
	private ArrayList items;
	private LayoutInflater inflater;

	public AndValuesAdapter(Context context, ArrayList items)
	{
		this.items = items;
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
		// The position doubles as the row id, so ids shift when items are inserted or removed.
		return position;
	}

	/**
	 * The deprecation warning comes from reading the string field Build.VERSION.SDK below.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AndValuesHolder andValuesHolder;

		// With no recycled row, the row is inflated without attaching it, because the list adds it
		// to parent itself. The found views are stored in the tag so that later binds skip
		// findViewById.
		if (convertView == null)
		{
			andValuesHolder = new AndValuesHolder(this);
			convertView = inflater.inflate(R.layout.kuai_andvalues_item,
					parent, false);

			andValuesHolder.number = (TextView) convertView
					.findViewById(R.id.number);

			andValuesHolder.background = (RelativeLayout) convertView
					.findViewById(R.id.background);

			andValuesHolder.money = (TextView) convertView
					.findViewById(R.id.money);

			convertView.setTag(andValuesHolder);
		} else
		{
			andValuesHolder = (AndValuesHolder) convertView.getTag();
		}

		// Text and info are set on every bind, so a recycled row never keeps the previous item's
		// values.
		andValuesHolder.number.setText(((KuaiNumberItem) items.get(position))
				.getText());
		
		andValuesHolder.money.setText(((KuaiNumberItem) items.get(position))
				.getInfo());

		// Style picks the corner: 0 is top_left, 1 is top_right, 2 and 3 are the bottom corners,
		// and any other value is the middle. A checked item gets the _true variant. For example,
		// style 1 checked gives top_right_true, and style 7 unchecked gives kuai_mid.
		if (((KuaiNumberItem) items.get(position)).getStyle() == 0)
		{
			if (((KuaiNumberItem) items.get(position)).isChecked() == true)
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.top_left_true);
			} else
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.top_left);
			}
		} else if (((KuaiNumberItem) items.get(position)).getStyle() == 1)
		{
			if (((KuaiNumberItem) items.get(position)).isChecked() == true)
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.top_right_true);
			} else
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.top_right);
			}
		} else if (((KuaiNumberItem) items.get(position)).getStyle() == 2)
		{
			// bottom corner drawables are swapped below API level 12
			if (((KuaiNumberItem) items.get(position)).isChecked() == true)
			{
				// Build.VERSION.SDK is a string and is parsed to an int here, so on API 12 and up
				// style 2 uses bottom_right.
				if (Integer.parseInt(Build.VERSION.SDK) >= 12)
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_right_true);
				} else
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_left_true);
				}
			} else
			{
				if (Integer.parseInt(Build.VERSION.SDK) >= 12)
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_right);
				} else
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_left);
				}
			}

		} else if (((KuaiNumberItem) items.get(position)).getStyle() == 3)
		{
			if (((KuaiNumberItem) items.get(position)).isChecked() == true)
			{
				if (Integer.parseInt(Build.VERSION.SDK) >= 12)
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_left_true);
				} else
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_right_true);
				}
			} else
			{
				if (Integer.parseInt(Build.VERSION.SDK) >= 12)
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_left);
				} else
				{
					andValuesHolder.background
							.setBackgroundResource(R.drawable.bottom_right);
				}
			}
		} else
		{
			if (((KuaiNumberItem) items.get(position)).isChecked() == true)
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.mid_true);
			} else
			{
				andValuesHolder.background
						.setBackgroundResource(R.drawable.kuai_mid);
			}
		}

		return convertView;
	}

}
