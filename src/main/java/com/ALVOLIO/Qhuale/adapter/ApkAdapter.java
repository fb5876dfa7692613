/*
 * Binds a list of AppEntry objects to rows inflated from R.layout.apkitem, choosing the icon,
 * button and label from each entry's extra flag. getView inflates a row only when no recycled view
 * is passed in. It caches the row's four child views in an ApkViewHolder stored as the view's tag,
 * and on reuse reads that holder back instead of searching again. Every bind resets button
 * visibility and sets the icon, label text, label color and name, so a recycled row keeps nothing
 * from its previous entry. getCount and getView read the list passed to the constructor directly.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.AppEntry;

import java.util.ArrayList;

public class ApkAdapter extends BaseAdapter {

	/**
	 * Same list object the caller passed in; positions index straight into it.
	 */
	private ArrayList<AppEntry> items;
	private LayoutInflater inflater;
	private Context context;

	public ApkAdapter(Context context, ArrayList<AppEntry> items) {
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	/**
	 * Ids are just the row index, so they change when entries move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ApkViewHolder apkViewHolder;
		if (convertView == null) {
			apkViewHolder = new ApkViewHolder(this);
			convertView = this.inflater.inflate(R.layout.apkitem, parent, false);
			apkViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
			apkViewHolder.appName = (TextView) convertView.findViewById(R.id.appname);
			apkViewHolder.button = (LinearLayout) convertView.findViewById(R.id.button);
			apkViewHolder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(apkViewHolder);
		} else {
			apkViewHolder = (ApkViewHolder) convertView.getTag();
		}
		// Made visible before the branches because the "I" case hides the button and a recycled
		// row may still be GONE.
		apkViewHolder.button.setVisibility(View.VISIBLE);
		// Extra "Y" shows the entry's own icon, the install button background and the "enter"
		// label in AppConfig.pressedTextColor color.
		if (this.items.get(position).getExtra().equals("Y")) {
			apkViewHolder.icon
					.setBackgroundDrawable(this.items.get(position)
							.getIcon());
			apkViewHolder.button
					.setBackgroundResource(R.drawable.install);
			apkViewHolder.text.setText(this.context.getString(R.string.enter));
			apkViewHolder.text.setTextColor(AppConfig.pressedTextColor);
		} else if (this.items.get(position).getExtra().equals("I")) {
			// Extra "I" shows the entry icon and enter label like "Y" but hides the button instead
			// of setting its background.
			apkViewHolder.icon
					.setBackgroundDrawable(this.items.get(position)
							.getIcon());
			apkViewHolder.button.setVisibility(View.GONE);
			apkViewHolder.text.setText(this.context.getString(R.string.enter));
			apkViewHolder.text.setTextColor(AppConfig.pressedTextColor);
		} else {
			// Any other extra value gets the placeholder icon, the no_install button and the
			// download label in AppConfig.textColor; getExtra must be non-null for the equals
			// calls above.
			apkViewHolder.icon.setBackgroundResource(R.drawable.no_icon);
			apkViewHolder.button
					.setBackgroundResource(R.drawable.no_install);
			apkViewHolder.text.setText(this.context
					.getString(R.string.download));
			apkViewHolder.text.setTextColor(AppConfig.textColor);
		}
		// The name is set after the branch for every row.
		apkViewHolder.appName.setText(this.items.get(position)
				.getName());
		return convertView;
	}

}
