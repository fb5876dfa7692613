package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.f;
import android.view.View;

import java.util.List;

class NumberPagerAdapter extends f {

	private List pages;
	final KuaiMainActivity activity;
	
	public NumberPagerAdapter(KuaiMainActivity parent, List pages) {
		activity = parent;
		this.pages = pages;
	}

	@Override
	public int a() {
		// The count comes from pages, but views come from activity.pageViews, so both need the
		// same size and order.
		return pages.size();
	}

	public Object a(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) activity.pageViews.get(arg1));
		return activity.pageViews.get(arg1);
	}

	public boolean a(View arg0, Object arg1) {
		// A page matches only when its key is the very view that was added.
		return arg0 == arg1;
	}

	public void a(Parcelable arg0, ClassLoader arg1) {}

	public void a(View arg0) {}

	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView((View) activity.pageViews.get(position));  
	}
	
	public void b(View arg0) {}

	public Parcelable b() {
		return null;
	}
	
}
