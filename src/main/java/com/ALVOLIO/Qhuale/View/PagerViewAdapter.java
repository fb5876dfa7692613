/*
 * Supplies the login guide's ViewPager from a fixed list of ready-made views. A page's view is
 * added to the pager when the pager asks for it and removed when the pager drops it. The view
 * itself is the page's key object, which is why isViewFromObject compares by identity.
 */
package com.ALVOLIO.Qhuale.View;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Pages of the login guide: one image view per page.
 */
class PagerViewAdapter extends PagerAdapter {
	private List items;

	final LoginActivity activity;
	public PagerViewAdapter(LoginActivity activity,List items)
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
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) items.get(position));
		// The view added above is also returned as the key, matching the identity check in
		// isViewFromObject.
		return items.get(position);
	}

	/**
	 * Removes the view by position from items and ignores the object argument; both refer to the
	 * same view.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) 
	{
		((ViewPager) container).removeView((View) items.get(position));
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) 
	{
	}

	@Override
	public Parcelable saveState() 
	{
		// No state is saved, so restoreState has nothing to restore and a recreated pager starts
		// from its items list.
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
