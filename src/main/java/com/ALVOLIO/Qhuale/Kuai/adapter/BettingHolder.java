/*
 * Holds the views of one BettingAdapter bet row; footer rows carry one with no views set.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BettingHolder
{
	final BettingAdapter adapter;
	TextView number;
	TextView type;
	TextView price;
	ImageView diceImage;

	BettingHolder(BettingAdapter adapter)
	{
		this.adapter = adapter;
	}

}
