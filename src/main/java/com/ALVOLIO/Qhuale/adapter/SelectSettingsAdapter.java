/*
 * Presents FileItem entries as an endlessly repeating list: the count is Integer.MAX_VALUE and
 * every position is folded back onto the real list with position % items.size(). getView binds the
 * channel name and attaches a SelectClickListener holding the raw position, which applies the same
 * modulo on click. The list must be non-empty, since a zero size makes the modulo throw
 * ArithmeticException.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.FileItem;

import java.util.ArrayList;

public class SelectSettingsAdapter extends BaseAdapter {

	private Context context;
	ArrayList items;
	private LayoutInflater inflater;

	public SelectSettingsAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Reported as the maximum int so scrolling never reaches an end.
		return Integer.MAX_VALUE;

	}

	@Override
	public Object getItem(int position) {
		// With 3 items, position 7 maps to 7 % 3 = 1, the second item.
		return this.items.get(position % this.items.size());
	}

	@Override
	public long getItemId(int position) {
		AppUtils.logDebug("test", "SetDialog Adapter getItemId----->" + position);
		// Logs each call, then uses the wrapped item's ad type as the id rather than the position.
		return Long.valueOf(((FileItem)this.items.get(position % this.items.size())).getAdType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder;
		if (convertView == null) {
			holder = new SelectViewHolder(this);
			convertView = this.inflater.inflate(
					R.layout.select_settings_item, parent, false);

			holder.selectName = (TextView) convertView
					.findViewById(R.id.channel_name_select);
			holder.unselectName = (TextView) convertView
					.findViewById(R.id.channel_name_unselect);

			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
			
		// Set on every bind, because a recycled view's old listener would otherwise carry a stale
		// position.
		convertView.setOnClickListener(new SelectClickListener(this, position));
		String name = ((FileItem) this.items.get(position % this.items.size())).getName();

		holder.selectName.setText(name);

		return convertView;
	}

}
