/*
 * Delayed task that scrolls the channel list so that its middle visible child, at index
 * childCount/2, is centred. With 7 children that is child 3. It does nothing if that child is
 * absent.
 */
package com.ALVOLIO.Qhuale.listener;

import android.view.View;
import android.widget.AbsListView;

import java.util.TimerTask;

class CenterNextTask extends TimerTask {
    final ChannelScrollListener owner;
    private final AbsListView listView;

    CenterNextTask(ChannelScrollListener channelScrollListener, AbsListView view) {
        super();
        owner = channelScrollListener;
        listView = view;
    }

    @Override
    public void run() {
        View view = listView.getChildAt(listView.getChildCount()/2);
        if (view != null) {
            ChannelDialog.centerOnView(view);
        }
    }
}
