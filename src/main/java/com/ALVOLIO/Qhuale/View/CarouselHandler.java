package com.ALVOLIO.Qhuale.View;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the login guide pager on by one page for each tick of CarouselTimerTask, wrapping after
 * the last page. LoginPageChangeListener then moves the dots.
 */
class CarouselHandler extends Handler {
    final LoginActivity activity;

    CarouselHandler(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        activity.pager.setCurrentItem((activity.pageIndex + 1) % activity.items.size());
    }
}
