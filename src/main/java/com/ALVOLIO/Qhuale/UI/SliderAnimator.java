package com.ALVOLIO.Qhuale.UI;

class SliderAnimator implements Runnable {
	final SliderRelativeLayout layout;

	SliderAnimator(SliderRelativeLayout layout) {
		this.layout = layout;
	}

	public void run() {
		// Each frame moves the pointer 14 px left. It stops within 8 px of the icon's right edge,
		// otherwise it posts itself again after animDelay ms.
		layout.touchX -= layout.animDelay * layout.animSpeedFactor;
		layout.invalidate();
		boolean exit = false;
		// stop once the pointer has moved back to the slider icon
		if (Math.abs(layout.touchX - layout.slideIcon.getRight()) <= 8)
			exit = true;
		if (exit == true)
			layout.resetSlider();
		else
			layout.animHandler.postDelayed(layout.animRunnable,
					layout.animDelay);
	}
}
