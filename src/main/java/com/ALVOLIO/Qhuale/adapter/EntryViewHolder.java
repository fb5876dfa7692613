/*
 * Holds twelve view references for one row, from discount text to logo image, together with the
 * AdItemAdapter passed at construction; the class itself only stores them.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class EntryViewHolder {
	TextView discountView;
	ImageView iconView;
	TextView titleView;
	TextView subtitleView;
	TextView priceView;
	TextView introView;
	TextView pointView;
	TextView timeView;
	RelativeLayout rootLayout;
	RelativeLayout contentLayout;
	RelativeLayout footerLayout;
	ImageView logoView;
	final AdItemAdapter owner;

	EntryViewHolder(AdItemAdapter adItemAdapter) {
		this.owner = adItemAdapter;
	}
}
