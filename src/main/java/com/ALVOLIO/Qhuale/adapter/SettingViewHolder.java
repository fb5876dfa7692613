/*
 * Caches views for all three setting layouts; each layout fills only the fields it has, so the
 * others stay null.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class SettingViewHolder {
	ImageView check;
	ImageView icon;
	RelativeLayout itemBg;
	TextView title;
	TextView version;
	final SettingAdapter owner;

	SettingViewHolder(SettingAdapter settingAdapter) {
		this.owner = settingAdapter;
	}
}
