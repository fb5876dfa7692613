/*
 * Keeps UnlockmodeActivity's selectedMode equal to the page the ViewPager settles on and repaints
 * the indicator dots to match; the scrolling callbacks do nothing.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.support.v4.view.ViewPager;

import com.ALVOLIO.Qhuale.R;

/**
 * 解锁页面监听
 */
class UnlockPageChangeListener implements ViewPager.OnPageChangeListener {
	final UnlockmodeActivity activity;

	UnlockPageChangeListener(UnlockmodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position)
    {
		// After the loop the selected dot shows the on drawable and every other dot shows off. For
		// example, position 1 of 2 gives dots[0] off and dots[1] on.
		activity.selectedMode = position;
		for(int i = 0 ;i<activity.dots.length;i++)
		{
			activity.dots[position].setBackgroundResource(R.drawable.on);
			if(position==i){
				continue;
			}else{
				activity.dots[i].setBackgroundResource(R.drawable.off);
			}
		}
    }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
