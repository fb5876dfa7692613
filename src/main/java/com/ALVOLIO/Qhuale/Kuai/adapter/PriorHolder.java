/*
 * Caches one PriorAdapter row's label, prize text and three dice images, so recycled rows skip
 * findViewById.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class PriorHolder
{
	final PriorAdapter adapter;
	TextView number;
	TextView prizeNumber;
	ImageView prize1;
	ImageView prize2;
	ImageView prize3;

	PriorHolder(PriorAdapter adapter)
	{
		this.adapter = adapter;
	}

}
