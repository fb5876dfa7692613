/*
 * Confirm button of the channel dialog; it acts on the type the scroll listener last stored in
 * ChannelDialog.selectedType. Keeping the current ad type only closes the dialog, unless the
 * gallery has no ads and the type is not 5. Types 98 and 99 open two separate main screens once
 * the network and their rules are ready, and they finish both ad screens. Any other type resets
 * the unlock mode, stores the new ad type and restarts the second ad screen.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;

class ChannelConfirmListener implements View.OnClickListener {

    private final Context context;

    ChannelConfirmListener(Context context) {
        this.context = context;
    }


    @Override
    public void onClick(View v) {
        //所选类别与当前相同
        if(AppConfig.adType == ChannelDialog.selectedType){
            // Type 5 is let through even with an empty gallery list. For any other type, an empty
            // list keeps the dialog open and shows a toast.
            if(QService.galleryAds.size() == 0 &&
                    ChannelDialog.selectedType != 5){
                Toast.makeText(context,context.getString(R.string.not_ad_select_other),Toast.LENGTH_SHORT).show();
            }else{
                ChannelDialog.channelDialog.cancel();
            }
        }else if(ChannelDialog.selectedType == 98){
            if(AppUtils.isNetworkAvailable(context) && AppConfig.shuangRulesLoaded){
                Intent intent = new Intent(context, ShuangMainActivity.class);
                context.startActivity(intent);
                ChannelDialog.channelDialog.cancel();
                // Both ad screens are finished after the new screen starts. Each instance is
                // null-checked because that screen may not be open.
                if (AdvertisingitemActivity_Two.instance != null) {
                    AdvertisingitemActivity_Two.instance.finish();
                }
                if (AdvertisingitemActivity_One.instance != null) {
                    AdvertisingitemActivity_One.instance.finish();
                }
            }else{
                Toast.makeText(context,context.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }

        }else if(ChannelDialog.selectedType == 99){
            // Needs both a network and this type's loaded rules. If either is missing, the same
            // network error toast is shown.
            if(AppUtils.isNetworkAvailable(context) && AppConfig.kuaiRulesLoaded){
                Intent intent = new Intent(context, KuaiMainActivity.class);
                context.startActivity(intent);
                ChannelDialog.channelDialog.cancel();
                if (AdvertisingitemActivity_Two.instance != null) {
                    AdvertisingitemActivity_Two.instance.finish();
                }
                if (AdvertisingitemActivity_One.instance != null) {
                    AdvertisingitemActivity_One.instance.finish();
                }
            }else{
                Toast.makeText(context,context.getString(R.string.network_error),Toast.LENGTH_SHORT).show();
            }
        }else{
            // Switching to an ordinary ad type resets the unlock mode to 0, both in memory and in
            // the provider row matched by the session's phone.
            AppConfig.unlockMode = 0;
            //重置解锁方式
            ContentValues cv = new ContentValues();
            cv.put("Ways_unlock", 0);
            context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),cv,"Phone=?",new String[]{ String.valueOf(UserSession.getInstance().getPhone()) });
            AppUtils.showProgressDialog(context, context.getString(R.string.please_wait), true);
            // The gallery offset is reset before adType changes, and the ad time check runs
            // afterwards, so the check sees the new type.
            AppConfig.galleryOffset = 0;
            AppConfig.adType = ChannelDialog.selectedType;
            AppUtils.logDebug("Date", "SetDialog Global.Ad_typ--->" + AppConfig.adType);
            AdTimeChecker.checkAdTime(context);
            Intent intent = new Intent(context, AdvertisingitemActivity_Two.class);
            // NEW_TASK lets a non-activity context start the screen. CLEAR_TOP brings an existing
            // instance forward and closes the activities above it.
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

}
