/*
 * Timer task run for ShowViewHandler's message 2. It opens WXEntryActivity, then starts QService
 * if it is not running or otherwise calls AdTimeChecker.checkAdTime, and finally finishes the
 * activity.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.util.TimerTask;

class WxEntryOrServiceTask extends TimerTask {
    final ShowViewHandler handler;

    WxEntryOrServiceTask(ShowViewHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent intent = new Intent(handler.activity, WXEntryActivity.class);
        handler.activity.startActivity(intent);
        // Only one branch runs, so the ad time check is skipped whenever the service is started
        // here.
        if(!QService.isRunning()) {
            Intent serviceIntent = new Intent(handler.activity, QService.class);
            handler.activity.startService(serviceIntent);
        } else {
            AdTimeChecker.checkAdTime(handler.activity);
        }
        handler.activity.finish();
    }
}
