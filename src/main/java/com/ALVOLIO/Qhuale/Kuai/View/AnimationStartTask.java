package com.ALVOLIO.Qhuale.Kuai.View;

class AnimationStartTask implements Runnable {

	final KuaiMainActivity activity;
	
	AnimationStartTask(KuaiMainActivity parent) {
		activity = parent;
	}
	
	/**
	 * KuaiMainActivity's handler runs this on the UI thread.
	 */
	public void run() {
		activity.dice1Animation.start();
		activity.dice2Animation.start();
		activity.dice3Animation.start();
	}
	
}
