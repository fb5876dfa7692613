/*
 * A ListView whose constructors all turn off over-scroll effects at API level 9 or higher, where
 * setOverScrollMode exists. The SDK string from Build is parsed to compare levels.
 */
package com.ALVOLIO.Qhuale.UI;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class QhualeListView extends ListView {

	public QhualeListView(Context context) {
		super(context);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public QhualeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public QhualeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.GINGERBREAD)
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

}
