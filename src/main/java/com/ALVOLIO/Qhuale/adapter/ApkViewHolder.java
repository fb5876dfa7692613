/*
 * Caches the icon, name, button and label views of one apkitem row, plus the ApkAdapter that
 * created it.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ApkViewHolder {
	ImageView icon;
	TextView appName;
	LinearLayout button;
	TextView text;
	final ApkAdapter owner;

	ApkViewHolder(ApkAdapter apkAdapter) {
		this.owner = apkAdapter;
	}
}
