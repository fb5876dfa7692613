/*
 * Keeps the link and unlock point labels of AdvertisingitemActivity_Two in step with the gallery
 * selection. The ad at the selected position modulo the list size supplies the values, and
 * AppUtils.getAdStatus(position) decides which of them are shown.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.view.View;
import android.widget.AdapterView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

class GalleryItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final AdvertisingitemActivity_Two activity;

  GalleryItemSelectedListener(AdvertisingitemActivity_Two activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    String linkPoint;
    String unlockPoint;
    // Status 0 and any unknown status show both labels as free. Status 1 shows link points minus
    // unlock points, with unlock free; for example, 50 and 20 give +30. Status 2 shows both
    // values. Statuses 1 and 2 need a non-empty galleryAds, or the modulo divides by zero.
    switch (AppUtils.getAdStatus(position))
    {
    case 0:
      unlockPoint = "0";
      linkPoint = "0";
      break;
    case 1:
      linkPoint = String.valueOf(Integer.valueOf(QService.galleryAds.get(position % QService.galleryAds.size()).getCplPoint()).intValue() - Integer.valueOf(QService.galleryAds.get(position % QService.galleryAds.size()).getCpcPoint()).intValue());
      unlockPoint = "0";
      break;
    case 2:
      unlockPoint = QService.galleryAds.get(position % QService.galleryAds.size()).getCpcPoint();
      linkPoint = QService.galleryAds.get(position % QService.galleryAds.size()).getCplPoint();
      break;
    default:
      unlockPoint = "0";
      linkPoint = "0";
      break;
    }
    // When ads exist, each selection rechecks ad times and redraws the gallery.
    if ((QService.galleryAds != null) && (QService.galleryAds.size() != 0))
    {
      com.ALVOLIO.Qhuale.Tools.AdTimeChecker.checkAdTime(this.activity);
      this.activity.galleryAdapter.notifyDataSetChanged();
    }
    // A value of "0" shows the free string; any other value is shown with a leading plus.
    if (unlockPoint.equals("0"))
      this.activity.unlockPointText.setText(this.activity.getString(R.string.free));
    else
      this.activity.unlockPointText.setText("+" + unlockPoint);
    if (linkPoint.equals("0"))
      this.activity.linkPointText.setText(this.activity.getString(R.string.free));
    else
      this.activity.linkPointText.setText("+" + linkPoint);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
