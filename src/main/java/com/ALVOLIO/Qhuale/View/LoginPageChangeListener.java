package com.ALVOLIO.Qhuale.View;

import android.support.v4.view.ViewPager;

import com.ALVOLIO.Qhuale.R;

/**
 * Keeps the page indicator dots on the login screen in step with the selected page.
 */
class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoginActivity activity;

    LoginPageChangeListener(LoginActivity loginactivity) {
        activity = loginactivity;
    }

    @Override
    public void onPageSelected(int i) {
        // Only the dot at index i is turned on and recorded as pageIndex; every other dot is
        // turned off. An i outside the array turns all dots off.
        for(int j = 0; j < activity.dots.length; j++) {
            if(i == j) {
                activity.dots[i].setBackgroundResource(R.drawable.on);
                activity.pageIndex = j;
            }
            if(i != j) {
                activity.dots[j].setBackgroundResource(R.drawable.off);
            }
        }

    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
