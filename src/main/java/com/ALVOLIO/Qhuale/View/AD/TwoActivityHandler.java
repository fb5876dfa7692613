/*
 * Carries out the actions sent from AdvertisingitemActivity_Two's slider. Before any case, it
 * records the gallery's selected position in AppConfig.galleryPosition and the matching ad's idx
 * in selectedAdKey. Cases 0 and 1 need a non-empty user id, otherwise LoginActivity opens. They
 * raise galleryOffset and call addRightHours or addLeftHours, reporting when these return true,
 * and always finish the screen; case 1 also opens the selected ad. Cases 2 to 4 open the channel
 * dialog, the dialer or ShowViewActivity and leave the screen open.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.ALVOLIO.Qhuale.model.UserSession;

class TwoActivityHandler extends Handler
{
  final AdvertisingitemActivity_Two activity;

  TwoActivityHandler(AdvertisingitemActivity_Two activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg)
  {
    // Search index used by case 1.
    int i = 0;
    // the ad is the card shown in the centre of the gallery, not the one the adapter built last
    if (QService.galleryAds.size() != 0)
    {
      AppConfig.galleryPosition = this.activity.gallery.getSelectedItemPosition();
      // The slot modulo the list size picks the ad; for example, slot 10 with 4 ads is ad 2.
      AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(AppConfig.galleryPosition % QService.galleryAds.size()).getIdx();
    }
    switch (msg.what)
    {
    case 0:
      AppConfig.columnCount = 0;
      // A higher offset makes the next onCreate start one card further along.
      AppConfig.galleryOffset = (1 + AppConfig.galleryOffset);
      if (!UserSession.instance.getUserId().equals(""))
      {
        if (QService.galleryAds.size() != 0)
        {
          AppConfig.cpxType = AppConfig.cpxUnlock;
          if (AppUtils.isNetworkAvailable(this.activity))
          {
            // The report is sent only when addRightHours returns true.
            if (AppUtils.addRightHours(AppConfig.galleryPosition, this.activity))
              AppUtils.sendCodeReport(this.activity, 45, "A1012");
          }
          else
          {
            Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          }
        }
      }
      else
      {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
      }
      this.activity.finish();
      break;
    case 1:
      AppConfig.columnCount = 0;
      AppConfig.galleryOffset = (1 + AppConfig.galleryOffset);
      if (!UserSession.instance.getUserId().equals(""))
      {
        if (QService.galleryAds.size() != 0)
        {
          // open the ad that matches the selected key
          while (i < QService.galleryAds.size())
          {
            // The loop scans for the first ad whose idx matches selectedAdKey and breaks after
            // opening it. With no match, i reaches the size and nothing opens.
            if (!QService.galleryAds.get(i).getIdx().equals(AdvertisingitemActivity_Two.selectedAdKey))
            {
              i++;
              continue;
            }
            AppUtils.logDebug("Date", "AdvertisingitemActivity_Two MSG_LINK_SUCESS Global.Ad_type--->" + AppConfig.adType);
            // adType 4 sends the ad's file to SelectActivity for download; any other type opens
            // the trimmed link in Ad_WebViewActivity.
            if (AppConfig.adType == 4)
            {
              AppConfig.cpxType = AppConfig.cpxInstall;
              Intent selectIntent = new Intent(this.activity, SelectActivity.class);
              selectIntent.putExtra("url", QService.galleryAds.get(i).getFile());
              this.activity.startActivity(selectIntent);
            }
            else
            {
              AppConfig.cpxType = AppConfig.cpxLink;
              this.activity.startActivity(new Intent(this.activity, Ad_WebViewActivity.class).putExtra("url", QService.galleryAds.get(i).getLink().trim()));
            }
            break;
          }
          // Left hours are added whether or not a matching ad was found.
          if (AppUtils.isNetworkAvailable(this.activity))
          {
            if (AppUtils.addLeftHours(AppConfig.galleryPosition, this.activity))
              AppUtils.sendCodeReport(this.activity, 45, "A1012");
          }
          else
          {
            Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          }
        }
      }
      else
      {
        this.activity.startActivity(new Intent(this.activity, LoginActivity.class));
      }
      this.activity.finish();
      break;
    case 2:
      AppConfig.columnCount = 0;
      // With an empty channel list, an online device sends a report and shows the timeout text; an
      // offline one shows only the network error.
      if (QService.channels.size() != 0)
      {
        ChannelDialog.showChannelDialog(this.activity, QService.channels);
      }
      else if (AppUtils.isNetworkAvailable(this.activity))
      {
        AppUtils.sendCodeReport(this.activity, 43, "A1010");
        Toast.makeText(this.activity, this.activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
      }
      else
      {
        Toast.makeText(this.activity, this.activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
      }
      break;
    case 3:
      try
      {
        AppConfig.columnCount = 0;
        Intent dialIntent = new Intent("android.intent.action.DIAL");
        // Targets the contacts dialer directly; if that activity is missing,
        // ActivityNotFoundException is swallowed and nothing opens.
        dialIntent.setClassName("com.android.contacts", "com.android.contacts.DialtactsActivity");
        this.activity.startActivity(dialIntent);
      }
      catch (ActivityNotFoundException e)
      {
      }
      break;
    case 4:
      AppConfig.columnCount = 0;
      this.activity.startActivity(new Intent(this.activity, ShowViewActivity.class));
      break;
    default:
      break;
    }
  }
}
