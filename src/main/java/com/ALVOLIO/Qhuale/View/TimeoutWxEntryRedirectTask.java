/*
 * Timer task that ShowViewHandler schedules one second after the timeout toast for message 99. It
 * opens WXEntryActivity and finishes the handler's activity.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;

import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.util.TimerTask;

class TimeoutWxEntryRedirectTask extends TimerTask {
    final ShowViewHandler handler;

    TimeoutWxEntryRedirectTask(ShowViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent(handler.activity, WXEntryActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
