/*
 * Timer task that ShowViewHandler schedules for message 3, after the failure toast is shown. It
 * opens LoginActivity and finishes the handler's activity.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;

import java.util.TimerTask;

class LoginFailRetryRedirectTask extends TimerTask {
    final ShowViewHandler handler;

    LoginFailRetryRedirectTask(ShowViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent(handler.activity, LoginActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.finish();
    }
}
