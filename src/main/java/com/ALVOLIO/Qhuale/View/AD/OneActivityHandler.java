/*
 * Processes the messages posted to the handler that AdvertisingitemActivity_One gives its
 * AdBannerLayout. Messages 0 to 3 make one of the four hint views (unlock, cashup, unlockW,
 * cashupW) INVISIBLE and remove the other three; message 6 removes all four. Messages 4 and 5 end
 * the screen: both reset AppConfig.columnCount and finish the activity. Before finishing, 5 may
 * also open the selected lock ad.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;

class OneActivityHandler extends Handler
{
  final AdvertisingitemActivity_One activity;

  OneActivityHandler(AdvertisingitemActivity_One activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      // INVISIBLE keeps this view's space in the layout while GONE drops the others entirely.
      this.activity.findViewById(R.id.unlock).setVisibility(View.INVISIBLE);
      this.activity.findViewById(R.id.cashup).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashupW).setVisibility(View.GONE);
      this.activity.findViewById(R.id.unlockW).setVisibility(View.GONE);
      break;
    case 1:
      this.activity.findViewById(R.id.cashup).setVisibility(View.INVISIBLE);
      this.activity.findViewById(R.id.unlock).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashupW).setVisibility(View.GONE);
      this.activity.findViewById(R.id.unlockW).setVisibility(View.GONE);
      break;
    case 2:
      this.activity.findViewById(R.id.unlockW).setVisibility(View.INVISIBLE);
      this.activity.findViewById(R.id.cashupW).setVisibility(View.GONE);
      this.activity.findViewById(R.id.unlock).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashup).setVisibility(View.GONE);
      break;
    case 3:
      this.activity.findViewById(R.id.cashupW).setVisibility(View.INVISIBLE);
      this.activity.findViewById(R.id.unlockW).setVisibility(View.GONE);
      this.activity.findViewById(R.id.unlock).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashup).setVisibility(View.GONE);
      break;
    case 4:
      AppConfig.columnCount = 0;
      // cpxType is set and the report sent only when online with lock ads loaded; the screen
      // closes either way.
      if ((AppUtils.isNetworkAvailable(this.activity)) && (QService.lockAds.size() != 0))
      {
        AppConfig.cpxType = AppConfig.cpxUnlock;
        AppUtils.sendCodeReport(this.activity, 10, "A1001");
      }
      AppUtils.logDebug("Date", "4");
      this.activity.finish();
      break;
    case 5:
      AppConfig.columnCount = 0;
      AppUtils.logDebug("Date", "5");
      if ((AppUtils.isNetworkAvailable(this.activity)) && (QService.lockAds.size() != 0) && (QService.shownLockAd != null))
      {
        // Only the ids "cpl" and "cpi" open a screen: "cpl" loads the ad's cpa link in
        // Ad_WebViewActivity, and "cpi" hands getSort to SelectActivity. Any other id still
        // reports and finishes.
        if (QService.shownLockAd.getId().equals("cpl"))
        {
          AppConfig.cpxType = AppConfig.cpxLink;
          this.activity.startActivity(new Intent(this.activity, Ad_WebViewActivity.class).putExtra("url", QService.shownLockAd.getCpaLink()));
        }
        else if (QService.shownLockAd.getId().equals("cpi"))
        {
          AppConfig.cpxType = AppConfig.cpxInstall;
          Intent intent = new Intent(this.activity, SelectActivity.class);
          // SelectActivity treats this "url" extra as the download address and names the file
          // after its last path segment.
          intent.putExtra("url", QService.shownLockAd.getSort());
          this.activity.startActivity(intent);
        }
        AppUtils.sendCodeReport(this.activity, 10, "A1001");
      }
      // startActivity is called first, so the new screen is already launched when this one closes.
      this.activity.finish();
      break;
    case 6:
      this.activity.findViewById(R.id.unlock).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashup).setVisibility(View.GONE);
      this.activity.findViewById(R.id.cashupW).setVisibility(View.GONE);
      this.activity.findViewById(R.id.unlockW).setVisibility(View.GONE);
      break;
    default:
      break;
    }
  }
}
