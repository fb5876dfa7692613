/*
 * Builds a settings screen from SettingItem rows of three kinds. getItemViewType turns each item's
 * view type into 1, 2 or 3, and getView routes it to bindTitleRow, bindGeneralRow or bindCheckRow,
 * each with its own layout. General rows show a version label and a new badge by comparing
 * AppConfig values with the UserSession singleton. Check rows show a checkbox from session flags
 * and copy enabled flags into AppConfig. Title matching throughout tests whether a string resource
 * contains the item's title, not whether the two are equal.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.SettingItem;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.ArrayList;

public class SettingAdapter extends BaseAdapter {

	private ArrayList<SettingItem> items;
	private LayoutInflater inflater;
	private Context context;

	public SettingAdapter(Context context, ArrayList<SettingItem> items) {
		this.items = items;
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Title rows only set the header text; the holder's other fields stay null for this layout.
	 */
	private View bindTitleRow(View convertView, int position, ViewGroup parent) {
		SettingViewHolder settingViewHolder;
		if (convertView == null) {
			settingViewHolder = new SettingViewHolder(this);
			convertView = this.inflater.inflate(R.layout.setting_title, parent, false);
			settingViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(settingViewHolder);
		} else {
			settingViewHolder = (SettingViewHolder) convertView.getTag();
		}
		settingViewHolder.title.setText(this.items.get(position).getTitle());
		return convertView;
	}
	
	/**
	 * Loads the drawable through the context's resources and installs it as the whole row's
	 * background.
	 */
	private void setRowBackground(View view, int resId) {
		view.setBackgroundDrawable(this.context.getResources()
				.getDrawable(resId));
	}	

	/**
	 * Recycled views reach here only for type 2, so the tag is a holder built for setting_general.
	 */
	private View bindGeneralRow(View convertView, int position, ViewGroup parent) {
		SettingViewHolder holder;
		if (convertView == null) {
			holder = new SettingViewHolder(this);
			convertView = this.inflater.inflate(R.layout.setting_general, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.version = (TextView) convertView.findViewById(R.id.version);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		
		// APP VERSION
		if (this.context.getString(R.string.version_information)
				.contains(this.items.get(position).getTitle())
				&& !AppConfig.appVersion.equals(UserSession.getInstance()
						.getLatestVersion())
				&& !UserSession.getInstance().getLatestVersion().equals("")) {
			// Entered only when the version_information string contains the title, getLatestVersion is
			// non-empty and differs from AppConfig.appVersion.
			holder.version.setText("V" + AppConfig.appVersion);

			// A higher getLatestVersion version replaces the shown text in red; otherwise "V" plus
			// appVersion stays.
			if (AppUtils.isNewerVersion(AppConfig.appVersion, UserSession.getInstance().getLatestVersion())) {
				holder.version.setText("V"
						+ UserSession.getInstance().getLatestVersion());
				holder.version.setTextColor(Color.RED);
			}
		} else {
			// Clears the label for every row that fails the check above, since a recycled row may
			// still show a version.
			holder.version.setText("");
			holder.version.setTextColor(10197915);
		}

		// Announcement, Advisory
		if (this.context.getString(R.string.announcement)
				.contains(this.items.get(position).getTitle())
				&& !AppConfig.noticeCount.equals(UserSession.getInstance()
						.getNoticeCount())) {
			// Announcement gets the new badge when AppConfig.noticeCount differs from the
			// session's count; advisory does the same with qnaCount.
			holder.version.setBackgroundResource(R.drawable.new_icon);
		} else if (this.context.getString(R.string.advisory)
				.contains(this.items.get(position).getTitle())
				&& !AppConfig.qnaCount.equals(UserSession.getInstance()
						.getQnaCount())) {
			holder.version.setBackgroundResource(R.drawable.new_icon);
		} else {
			// Resource 0 removes any badge left on a recycled view.
			holder.version.setBackgroundResource(0);
		}

		// title text and row background
		holder.title.setText(this.items.get(position).getTitle());

		// Position "1" uses the top selector, "2" the middle rect, and any other value the bottom
		// one.
		if (this.items.get(position).getPosition().equals("1")) {
			setRowBackground(convertView, R.drawable.list_top_selector);
		} else if (this.items.get(position).getPosition().equals("2")) {
			setRowBackground(convertView, R.drawable.list_rect_selector);
		} else {
			setRowBackground(convertView, R.drawable.list_bottom_selector);
		}

		return convertView;
	}

	/**
	 * Checkbox row: background by position code as in bindGeneralRow, then checkbox state from
	 * session flags.
	 */
	private View bindCheckRow(View convertView, int position, ViewGroup parent) {
		SettingViewHolder holder;
		if (convertView == null) {
			holder = new SettingViewHolder(this);
			convertView = this.inflater.inflate(R.layout.setting_check, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.check = (ImageView) convertView.findViewById(R.id.check);
			holder.itemBg = (RelativeLayout) convertView.findViewById(R.id.item_bg);
			convertView.setTag(holder);
		} else {
			holder = (SettingViewHolder) convertView.getTag();
		}
		if (this.items.get(position).getPosition().equals("1")) {
			setRowBackground(convertView, R.drawable.list_top_selector);
		} else if (this.items.get(position).getPosition().equals("2")) {
			setRowBackground(convertView, R.drawable.list_rect_selector);
		} else {
			setRowBackground(convertView, R.drawable.list_bottom_selector);
		}
		
		// Each title is paired with one session flag: browse_ads with isBrowseAdsEnabled,
		// notification_settings with isNotifyEnabled, vibration_alert with isVibrateEnabled.
		if (this.context.getString(R.string.browse_ads)
				.contains(this.items.get(position).getTitle())
				&& UserSession.getInstance().isBrowseAdsEnabled()) {

			holder.check.setBackgroundResource(R.drawable.checkbox_on);
			// Only true is written into AppConfig here; the off branch leaves these flags as they
			// were.
			AppConfig.browseAdsEnabled = true;
		} else if (this.context
				.getString(R.string.notification_settings)
				.contains(this.items.get(position).getTitle())
				&& UserSession.getInstance().isNotifyEnabled()) {

			holder.check.setBackgroundResource(R.drawable.checkbox_on);
			AppConfig.notifyEnabled = true;
		} else if (this.context.getString(R.string.vibration_alert)
				.contains(this.items.get(position).getTitle())
				&& UserSession.getInstance().isVibrateEnabled()) {

			holder.check.setBackgroundResource(R.drawable.checkbox_on);
			AppConfig.vibrateEnabled = true;
		} else {
			// Reached for any title not listed above or whose flag is off.
			holder.check.setBackgroundResource(R.drawable.checkbox_off);
		}

		holder.title.setText(this.items.get(position).getTitle());

		return convertView;
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Converted with Integer.valueOf; the value must stay below getViewTypeCount for ListView
	 * recycling.
	 */
	public int getItemViewType(int position) {
		return Integer.valueOf(this.items.get(position).getViewType()).intValue();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// ListView hands back only views of the same type, so each bind method can rely on the tag
		// matching its layout.
		switch (getItemViewType(position)) {
		case 1:
			return bindTitleRow(convertView, position, parent);
		case 2:
			return bindGeneralRow(convertView, position, parent);
		case 3:
			return bindCheckRow(convertView, position, parent);
		default:
			return null;
		}
	}

	/**
	 * Declares five types while only 1 to 3 are built; every returned type must stay under this
	 * count.
	 */
	public int getViewTypeCount() {
		return 5;
	}
}
