package com.ALVOLIO.Qhuale.Kuai.View;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.ALVOLIO.Qhuale.R;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	final KuaiMainActivity activity;
	
	PageIndicatorListener(KuaiMainActivity parent) {
		activity = parent;
	}
	
	/**
	 * position must be a valid index into dots; that dot turns on and every other dot turns off.
	 */
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.dots.length; i++) {
			activity.dots[position].setBackgroundResource(R.drawable.kuai_on);
			if (position != i) {
				activity.dots[i].setBackgroundResource(R.drawable.kuai_off);
			}
		}
		if (activity.menuLayout.isShown()) {
			activity.menuLayout.setVisibility(View.GONE);
		}
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	public void onPageScrollStateChanged(int state) {}
	
}
