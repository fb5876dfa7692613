/*
 * Holds one MyBetAdapter row's views, including three dice and a coin icon; footer rows get an
 * empty holder.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyBetHolder
{
	final MyBetAdapter adapter;
	TextView number;
	TextView type;
	TextView issue;
	ImageView dice1;
	ImageView dice2;
	ImageView dice3;
	ImageView coinIcon;
	TextView coin;

	MyBetHolder(MyBetAdapter adapter)
	{
		this.adapter = adapter;
	}

}
