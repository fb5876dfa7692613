/*
 * Holds one TopAdapter row's phone and coin views; footer rows carry an empty one.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.TextView;

class TopHolder
{
	final TopAdapter adapter;

	TextView phone;
	TextView coin;

	TopHolder(TopAdapter adapter)
	{
		this.adapter = adapter;
	}

}
