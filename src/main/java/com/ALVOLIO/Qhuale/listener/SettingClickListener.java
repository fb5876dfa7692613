/*
 * Settings button of the channel dialog. It opens the settings screen, closes the channel dialog
 * and finishes both ad screens if they are open.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;

class SettingClickListener implements View.OnClickListener{

    private final Context context;

    SettingClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context,SettingActivity.class);
        context.startActivity(intent);
        ChannelDialog.channelDialog.cancel();

        // Each instance field is null when that screen is not running, which is why they are
        // checked.
        if (AdvertisingitemActivity_Two.instance != null) {
            AdvertisingitemActivity_Two.instance.finish();
        }
        if (AdvertisingitemActivity_One.instance != null) {
            AdvertisingitemActivity_One.instance.finish();
        }
    }
}
