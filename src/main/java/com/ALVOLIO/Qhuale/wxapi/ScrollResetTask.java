package com.ALVOLIO.Qhuale.wxapi;

class ScrollResetTask implements Runnable {
	final WXEntryActivity activity;

	ScrollResetTask(WXEntryActivity mainActivity) {
		this.activity = mainActivity;
	}

	/**
	 * Before the first layout both heights are 0, so nothing scrolls.
	 */
	@Override
	public void run() {
		// Scroll to the top only when the content is taller than the view
		if (this.activity.linearLayout.getMeasuredHeight()
				- this.activity.scrollView.getHeight() > 0)
			this.activity.scrollView.scrollTo(0, 0);
	}
}
