/*
 * Runs 200 ms after the channel dialog opens and centres the child just above the middle. With
 * more than 6 children it moves (n - 6)/2 further up; for example, 8 children give 8/2 - 1 - 1 =
 * child 2.
 */
package com.ALVOLIO.Qhuale.listener;

import android.view.View;

import java.util.TimerTask;

class InitialCenterTask extends TimerTask {

    @Override
    public void run() {
        if(ChannelDialog.channelList.getChildCount() > 6){
            View view = ChannelDialog.channelList.getChildAt(ChannelDialog.channelList.getChildCount()/2 - 1 - (ChannelDialog.channelList.getChildCount() - 6)/2);
            if (view != null) {
                ChannelDialog.centerOnView(view);
            }
        }else{
            View view = ChannelDialog.channelList.getChildAt(ChannelDialog.channelList.getChildCount()/2 -1);
            if (view != null) {
                ChannelDialog.centerOnView(view);
            }
        }

    }
}
