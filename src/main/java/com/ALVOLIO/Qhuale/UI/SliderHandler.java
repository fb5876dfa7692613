/*
 * An empty Handler whose only shown use is posting SliderAnimator steps with a delay.
 */
package com.ALVOLIO.Qhuale.UI;

import android.os.Handler;
import android.os.Message;

class SliderHandler extends Handler {
	final SliderRelativeLayout layout;

	SliderHandler(SliderRelativeLayout layout) {
		super();
		this.layout = layout;
	}

	@Override
	public void handleMessage(Message m) {

	}
}
