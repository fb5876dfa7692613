package com.ALVOLIO.Qhuale.View;

import android.support.v4.view.ViewPager;

import com.ALVOLIO.Qhuale.R;

/**
 * Keeps the page indicator dots on the login screen in step with the selected page.
 */
class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    LoginPageChangeListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Only the dot at the selected position is turned on and recorded as pageIndex; every
        // other dot is turned off. A position outside the array turns all dots off.
        for(int j = 0; j < activity.dots.length; j++) {
            if(position == j) {
                activity.dots[position].setBackgroundResource(R.drawable.on);
                activity.pageIndex = j;
            }
            if(position != j) {
                activity.dots[j].setBackgroundResource(R.drawable.off);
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
