/*
 * Timer task whose every run posts empty message 3 to the static adLoader handler of the
 * advertising screen, for that screen to act on.
 */
package com.ALVOLIO.Qhuale.request;

import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;

import java.util.TimerTask;

class AdRefreshTimerTask extends TimerTask {
    final ChannelAdListRequest owner;

    AdRefreshTimerTask(ChannelAdListRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AdvertisingitemActivity_Two.adLoader.sendEmptyMessage(3);
    }
}
