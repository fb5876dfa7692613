/*
 * Timer task that ShowViewHandler schedules one second after message 0. It opens LoginActivity
 * from the handler's activity and then finishes that activity.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;

import java.util.TimerTask;

class LoginRedirectTask extends TimerTask {
    final ShowViewHandler handler;

    LoginRedirectTask(ShowViewHandler handler) {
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
