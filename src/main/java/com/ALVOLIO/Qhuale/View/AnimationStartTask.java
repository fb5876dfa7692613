/*
 * Timer task that, when it fires, sends empty message 97 through the static handler
 * ShowViewActivity.startupHelper.
 */
package com.ALVOLIO.Qhuale.View;

import java.util.TimerTask;

class AnimationStartTask extends TimerTask {
    final ShowViewActivity activity;

    AnimationStartTask(ShowViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        ShowViewActivity.startupHelper.sendEmptyMessage(97);
    }
}
