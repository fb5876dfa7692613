/*
 * Feeds KuaiMainActivity's prebuilt page views to a ViewPager: each view is attached on
 * instantiate, returned as its own key and detached on destroy.
 */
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
		// The count comes from pages, but the views come from activity.pageViews, so both must
		// hold the same number of entries.
		return pages.size();
	}

	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.pageViews.get(position));
		return activity.pageViews.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {}

	public void startUpdate(View container) {}

	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));  
	}
	
	public void finishUpdate(View container) {}

	/**
	 * No pager state is saved or restored.
	 */
	public Parcelable saveState() {
		return null;
	}
	
}
