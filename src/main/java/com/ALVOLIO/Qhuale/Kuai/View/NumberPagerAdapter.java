package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

class NumberPagerAdapter extends PagerAdapter {

	private List pages;
	final KuaiMainActivity activity;
	
	public NumberPagerAdapter(KuaiMainActivity parent, List pages) {
		activity = parent;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		// The count comes from pages, but views come from activity.pageViews, so both need the
		// same size and order.
		return pages.size();
	}

	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) activity.pageViews.get(arg1));
		return activity.pageViews.get(arg1);
	}

	public boolean isViewFromObject(View arg0, Object arg1) {
		// A page matches only when its key is the very view that was added.
		return arg0 == arg1;
	}

	public void restoreState(Parcelable arg0, ClassLoader arg1) {}

	public void startUpdate(View arg0) {}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));  
	}
	
	public void finishUpdate(View arg0) {}

	public Parcelable saveState() {
		return null;
	}
	
}
