/*
 * On each scroll stop, turns the first visible position into an index into the list. It stores
 * that item's id as the selected type and, for ordinary types, its index as the channel position,
 * then posts a centring task. Whether the middle child lies below the centre line decides both the
 * offset used and which child gets centred.
 */
package com.ALVOLIO.Qhuale.listener;

import android.widget.AbsListView;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.FileItem;

import java.util.ArrayList;

/**
 * 捲軸切換監聽
 *
 */
class ChannelScrollListener implements AbsListView.OnScrollListener{

    private final ArrayList channels;

    ChannelScrollListener(ArrayList channels) {
        this.channels = channels;
    }

    @Override
    public void onScrollStateChanged(AbsListView view,
                                     int scrollState) {
        // Clearing the flag first means a second idle callback without scrolling in between does
        // nothing. Any non-idle state re-arms the flag.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && ChannelDialog.autoCenter) {
            ChannelDialog.autoCenter = false;
            if (ChannelDialog.centerY == 0) {
                ChannelDialog.centerY = ChannelDialog.channelList.getTop() + ChannelDialog.channelList.getHeight()/2;
            }

            // If the middle child's top is below the centre line, the item above it is nearest the
            // centre. Positions then use QService.channels.size() - 2, and the previous child is
            // centred.
            if (view.getChildAt(view.getChildCount()/2).getTop() > ChannelDialog.centerY) {
                if(ChannelDialog.channelList.getChildCount() > 6){
                    // With 8 children, (8 - 6)/2 adds 1. For example, first visible 25, 5 service
                    // channels and a list of 10 give (25 - 3 + 1) % 10 = 3.
                    int position = (view.getFirstVisiblePosition() - (QService.channels.size() - 2) + (ChannelDialog.channelList.getChildCount() - 6)/2) % (channels.size());
                    // The item id becomes the type. Ids 98 and 99 leave channelPosition unchanged.
                    ChannelDialog.selectedType = (int)ChannelDialog.channelList.getAdapter().getItemId(position);
                    if(ChannelDialog.selectedType != 98 &&
                            ChannelDialog.selectedType != 99){
                        AppConfig.channelPosition = Integer.valueOf(((FileItem)ChannelDialog.channelList.getAdapter().getItem(position)).getIndex());
                    }
                }else{

                    int position = (view.getFirstVisiblePosition() - (QService.channels.size() - 2)) % (channels.size());
                    ChannelDialog.selectedType = (int)ChannelDialog.channelList.getAdapter().getItemId(position);
                    if(ChannelDialog.selectedType != 98 &&
                            ChannelDialog.selectedType != 99){
                        AppConfig.channelPosition = Integer.valueOf(((FileItem)ChannelDialog.channelList.getAdapter().getItem(position)).getIndex());
                    }

                }
                // Returning here ensures only one centring task is posted for each stop.
                view.postDelayed(new CenterPreviousTask(this,view),200);
                return;
            }

            if(ChannelDialog.channelList.getChildCount() > 6){
                int position = (view.getFirstVisiblePosition() - (QService.channels.size() - 3) + (ChannelDialog.channelList.getChildCount() - 6)/2) % (channels.size());
                ChannelDialog.selectedType = (int)ChannelDialog.channelList.getAdapter().getItemId(position);
                if(ChannelDialog.selectedType != 98 &&
                        ChannelDialog.selectedType != 99){
                    AppConfig.channelPosition = Integer.valueOf(((FileItem)ChannelDialog.channelList.getAdapter().getItem(position)).getIndex());
                }

            }else{

                // For example, first visible 25, 5 service channels and a list of 10 give (25 - 2)
                // % 10 = 3.
                int position = (view.getFirstVisiblePosition() - (QService.channels.size() - 3)) % (channels.size());
                ChannelDialog.selectedType = (int)ChannelDialog.channelList.getAdapter().getItemId(position);
                if(ChannelDialog.selectedType != 98 &&
                        ChannelDialog.selectedType != 99){
                    AppConfig.channelPosition = Integer.valueOf(((FileItem)ChannelDialog.channelList.getAdapter().getItem(position)).getIndex());
                }
            }

            view.postDelayed(new CenterNextTask(this,view),200);
        } else {
            // A touch scroll or fling re-arms the flag, so the idle state that follows is handled.
            ChannelDialog.autoCenter = true;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
