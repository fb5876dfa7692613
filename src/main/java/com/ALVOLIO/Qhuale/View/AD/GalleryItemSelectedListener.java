package com.ALVOLIO.Qhuale.View.AD;

import android.view.View;
import android.widget.AdapterView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.AdItem;

class GalleryItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final AdvertisingitemActivity_Two activity;

  GalleryItemSelectedListener(AdvertisingitemActivity_Two paramAdvertisingitemActivity_Two)
  {
    this.activity = paramAdvertisingitemActivity_Two;
  }

  @Override
  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str1;
    String str2;
    switch (AppUtils.getAdStatus(paramInt))
    {
    case 0:
      str2 = "0";
      str1 = "0";
      break;
    case 1:
      str1 = String.valueOf(Integer.valueOf(((AdItem)QService.pending.get(paramInt % QService.pending.size())).getCplPoint()).intValue() - Integer.valueOf(((AdItem)QService.pending.get(paramInt % QService.pending.size())).getCpcPoint()).intValue());
      str2 = "0";
      break;
    case 2:
      str2 = ((AdItem)QService.pending.get(paramInt % QService.pending.size())).getCpcPoint();
      str1 = ((AdItem)QService.pending.get(paramInt % QService.pending.size())).getCplPoint();
      break;
    default:
      str2 = "0";
      str1 = "0";
      break;
    }
    if ((QService.pending != null) && (QService.pending.size() != 0))
    {
      com.ALVOLIO.Qhuale.Tools.AdTimeChecker.checkAdTime(this.activity);
      this.activity.galleryAdapter.notifyDataSetChanged();
    }
    if (str2.equals("0"))
      this.activity.unlockPointText.setText(this.activity.getString(R.string.free));
    else
      this.activity.unlockPointText.setText("+" + str2);
    if (str1.equals("0"))
      this.activity.linkPointText.setText(this.activity.getString(R.string.free));
    else
      this.activity.linkPointText.setText("+" + str1);
  }

  @Override
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
