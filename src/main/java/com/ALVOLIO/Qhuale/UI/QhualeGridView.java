/*
 * A GridView that measures to the full height of its content and swallows move events before they
 * reach its items.
 */
package com.ALVOLIO.Qhuale.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class QhualeGridView extends GridView {
	public QhualeGridView(Context context) {
		super(context);
	}

	public QhualeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QhualeGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The huge AT_MOST height lets every row be measured; shifting by 2 keeps the size clear
		// of a measure spec's two mode bits.
		final int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_MOVE)
			return true;
		else
			return super.dispatchTouchEvent(e);
	}

}
