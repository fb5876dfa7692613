package com.ALVOLIO.Qhuale.Kuai.View;

import java.util.TimerTask;

class AnimationStartTask extends TimerTask {

	final KuaiMainActivity activity;
	
	AnimationStartTask(KuaiMainActivity parent) {
		activity = parent;
	}
	
	/**
	 * A Timer runs this on its own background thread, not the UI thread.
	 */
	public void run() {
		activity.dice1Animation.start();
		activity.dice2Animation.start();
		activity.dice3Animation.start();
	}
	
}
