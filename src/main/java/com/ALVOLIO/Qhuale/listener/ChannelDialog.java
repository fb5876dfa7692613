/*
 * Builds the channel picker and holds the static state shared by its listeners and centring tasks:
 * the list, its centre line, the chosen type and channel, and the auto-centre flag. Showing the
 * dialog fills the list, jumps far down it so it can scroll in both directions, and centres the
 * selection after 200 ms.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.adapter.SelectSettingsAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;

import java.util.ArrayList;

/**
 * 选择对话框
 *
 */
public class ChannelDialog {

    /**
     * 選頻選單
     */
    static ListView channelList;
    /**
     * 选择菜单适配器
     */
    private static SelectSettingsAdapter channelAdapter;
    /**
     * 确定按钮
     */
    private static ImageButton okButton;

    /**
     * 設置按鈕
     */
    private static ImageButton setButton;

    /**
     * 选择对话框
     */
    public static Dialog channelDialog;

    /**
     * Vertical centre line of the list, in the same coordinates as child tops. A value of 0 means
     * it has not been measured yet.
     */
    static int centerY = 0;
    public static int selectedType = 1;
    public static int selectedChannel = 1;
    /**
     * Set after each programmatic centring so that the next idle state is handled once. The scroll
     * listener clears it.
     */
    static boolean autoCenter = true;

    /**
     * 显示选频对话框
     *
     * @param context
     */
    public static void showChannelDialog(Context context,ArrayList list) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.select_settings,
                null);

        channelDialog = new Dialog(context, R.style.dialog);
        channelDialog = new AlertDialog.Builder(context).create();
        channelDialog.show();
        channelDialog.getWindow().setContentView(layout);

        selectedChannel = AppConfig.channelPosition;
        channelList = (ListView) layout.findViewById(R.id.channel_picker);
        okButton = (ImageButton) layout.findViewById(R.id.ok_button);
        setButton = (ImageButton) layout.findViewById(R.id.set_button);

        channelAdapter = new SelectSettingsAdapter(context,list);
        channelList.setAdapter(channelAdapter);
        // 从列表中部附近开始，以便循环滚动
        int selection = list.size()-1073741823 % list.size()+1073741823 + selectedChannel +(QService.channels.size() - 3);
        channelList.setSelectionFromTop(selection,0);
        // If the list has not been laid out yet this can still be 0. centerOnView and the scroll
        // listener recompute it when it is 0.
        centerY = channelList.getTop() + channelList.getHeight()/2;
        channelList.setOnScrollListener(new ChannelScrollListener(list));

        setButton.setOnClickListener(new SettingClickListener(context));
        okButton.setOnClickListener(new ChannelConfirmListener(context));

        // the centring scrolls the list, so it runs on the list's thread
        channelList.postDelayed(new InitialCenterTask(),200);

    }

    /**
     * Scrolls the list over 1000 ms by the distance from centerY to the view's centre. For
     * example, a child centred at 450 with centerY 300 scrolls by 150. It then re-arms autoCenter.
     */
    public static void centerOnView(View view) {
        int viewCenterY = 0;
        if(centerY == 0){
            centerY = channelList.getTop() + channelList.getHeight()/2;
        }
        viewCenterY = view.getTop() + (view.getBottom() - view.getTop())/2;
        channelList.smoothScrollBy(viewCenterY-centerY, 1000);
        autoCenter = true;
    }
}
