/*
 * Caches one row's number and background views for DifferentAdapter, so rebinding skips
 * findViewById.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class DifferentHolder
{
	final DifferentAdapter adapter;
	TextView number;
	RelativeLayout background;

	DifferentHolder(DifferentAdapter adapter)
	{
		this.adapter = adapter;
	}

}
