/*
 * Caches one row's number, money and background views for AndValuesAdapter, so rebinding skips
 * findViewById.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class AndValuesHolder
{
	final AndValuesAdapter adapter;
	TextView number;
	RelativeLayout background;
	TextView money;

	AndValuesHolder(AndValuesAdapter adapter)
	{
		this.adapter = adapter;
	}

}
