/*
 * Timer task that, when it fires, opens WXEntryActivity from the given ShowViewActivity and then
 * finishes that activity so it is no longer on the back stack.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;

import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.util.TimerTask;

class LaunchWxEntryTask extends TimerTask {
    final ShowViewActivity activity;

    LaunchWxEntryTask(ShowViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
