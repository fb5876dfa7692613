/*
 * Supplies UnlockmodeActivity's prebuilt mode images as ViewPager pages. It adds and removes the
 * same view objects rather than creating new ones, so each page's key object is its own view.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 解锁适配器
 */
class UnlockPagerAdapter extends PagerAdapter {
	private List items;

	final UnlockmodeActivity activity;
	public UnlockPagerAdapter(UnlockmodeActivity activity,List items)
	{
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() 
	{
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
		// Identity comparison works because instantiateItem returns the added view itself as the
		// page key.
		return view == object;
	}

	@Override
	@SuppressWarnings("deprecation")
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) activity.modeImages.get(position));
		return activity.modeImages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager) container).removeView((View) activity.modeImages.get(position));
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
	}

	/**
	 * No page state is kept across a save and restore; pages come from modeImages by position each
	 * time.
	 */
	@Override
	public Parcelable saveState() 
	{
		return null;
	}

	@Override
	public void startUpdate(View container) 
	{
	}

	@Override
	public void finishUpdate(View container) 
	{
	}
}
