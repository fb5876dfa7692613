/*
 * Caches the image and name views of one interest_item row and its owning InterestAdapter.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class InterestViewHolder {
	ImageView image;
	TextView name;
	final InterestAdapter owner;

	InterestViewHolder(InterestAdapter interestAdapter) {
		this.owner = interestAdapter;
	}
}
