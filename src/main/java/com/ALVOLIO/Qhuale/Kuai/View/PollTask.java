/*
 * Runs on the Timer's thread and only posts what 0 to KuaiMainActivity.handler.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import java.util.TimerTask;

class PollTask extends TimerTask {

	final KuaiMainActivity activity;
	
	PollTask(KuaiMainActivity parent) {
		activity = parent;
	}
	
	public void run() {
		KuaiMainActivity.handler.sendEmptyMessage(0);
	}
	
}
