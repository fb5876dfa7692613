/*
 * A Dialog that closes on any touch passed to its onTouchEvent, then lets the base class handle
 * the event too.
 */
package com.ALVOLIO.Qhuale.UI;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

public class TouchDismissDialog extends Dialog {		
	public TouchDismissDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.dismiss();
		return super.onTouchEvent(event);
	}

}
