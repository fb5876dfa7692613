/*
 * Caches the background layout and four text views of one contentitem row, with the ContentAdapter
 * that built it.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ContentViewHolder {
	LinearLayout background;
	TextView status;
	TextView filing;
	TextView amount;
	TextView receiving;
	final ContentAdapter owner;

	ContentViewHolder(ContentAdapter contentAdapter) {
		this.owner = contentAdapter;
	}
}
