package com.ALVOLIO.Qhuale.View;

import java.util.TimerTask;

class CarouselTimerTask extends TimerTask {
    final LoginActivity activity;

    CarouselTimerTask(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, so it only posts to the activity's handler.
        activity.handler.sendEmptyMessage(0);
    }
}
