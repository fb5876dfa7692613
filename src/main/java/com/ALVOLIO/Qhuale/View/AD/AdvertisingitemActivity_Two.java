/*
 * Shows a full-screen, keyguard-dialog-type screen that displays QService.galleryAds in a Gallery,
 * with link and unlock point labels for the selected card. onCreate caches the screen size, starts
 * QService if it is not running, and selects the middle of the adapter shifted by
 * AppConfig.galleryOffset. GalleryItemSelectedListener refreshes the labels as the selection
 * moves. The SliderRelativeLayout is given TwoActivityHandler, which reads gallery and the static
 * selectedAdKey to act on the chosen card. Static fields expose the live instance and this shared
 * state to the handler and other code.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.UI.SliderRelativeLayout;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AdvertisingitemActivity_Two extends Activity
{
  /**
   * Recreated in every onCreate and shared through a static field.
   */
  public static AdHandler adLoader;
  /**
   * Replaced with an empty list at the end of every onCreate.
   */
  public static ArrayList adList;
  public static AdvertisingitemActivity_Two instance = null;
  public static boolean loadFinished = false;
  /**
   * Holds the idx of the ad under the gallery's selection; TwoActivityHandler writes it before
   * acting on a message.
   */
  public static String selectedAdKey;
  Gallery gallery;
  com.ALVOLIO.Qhuale.adapter.AdItemAdapter galleryAdapter;
  private Handler mHandler = new TwoActivityHandler(this);
  private SliderRelativeLayout sliderLayout = null;
  private ImageView iv_MoreIco;
  TextView linkPointText;
  TextView unlockPointText;

  @Override
  public void onAttachedToWindow()
  {
    getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
    super.onAttachedToWindow();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.advertisingitem_two);
    instance = this;
    AppUtils.logDebug("Date", "AdvertisingitemActivity_Two onCreate Global.Ad_type--->" + AppConfig.adType);
    if ((AppConfig.screenHeight == 0) || (AppConfig.screenWidth == 0))
    {
      AppConfig.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      AppConfig.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }
    AppConfig.panelWidth = AppConfig.screenWidth;
    AppConfig.panelHeight = AppConfig.screenHeight;
    adLoader = new AdHandler(this);
    if (!QService.isRunning())
      startService(new Intent(this, QService.class));
    if ((QService.galleryAds != null) && (QService.galleryAds.size() == 0))
      com.ALVOLIO.Qhuale.Tools.AdTimeChecker.checkAdTime(this);
    this.iv_MoreIco = ((ImageView)findViewById(R.id.getup_finish_ico1));
    this.linkPointText = ((TextView)findViewById(R.id.link_point));
    this.unlockPointText = ((TextView)findViewById(R.id.unlock_point));
    this.gallery = ((Gallery)findViewById(R.id.gallery));
    this.galleryAdapter = new com.ALVOLIO.Qhuale.adapter.AdItemAdapter(this);
    this.gallery.setAdapter(this.galleryAdapter);
    // The start is the adapter's middle plus galleryOffset. galleryOffset grows by one on each
    // unlock or link action in TwoActivityHandler. For example, a count of 1000 with offset 3
    // selects position 503.
    this.gallery.setSelection(this.galleryAdapter.getCount() / 2 + AppConfig.galleryOffset);
    if ((QService.galleryAds != null) && (QService.galleryAds.size() != 0))
    {
      // The same position modulo the list size maps the selection to an ad; for example, position
      // 503 with 4 ads uses ad 3.
      this.linkPointText.setText("+" + QService.galleryAds.get((this.galleryAdapter.getCount() / 2 + AppConfig.galleryOffset) % QService.galleryAds.size()).getCplPoint());
      this.unlockPointText.setText("+" + QService.galleryAds.get((this.galleryAdapter.getCount() / 2 + AppConfig.galleryOffset) % QService.galleryAds.size()).getCpcPoint());
    }
    else
    {
      // With no ads loaded, both labels show the free string.
      this.linkPointText.setText(getString(R.string.free));
      this.unlockPointText.setText(getString(R.string.free));
    }
    this.gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
    this.sliderLayout = ((SliderRelativeLayout)findViewById(R.id.slider_layout));
    this.sliderLayout.setMainHandler(this.mHandler);
    adList = new ArrayList();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Adapter bitmaps are released before instance is cleared.
    this.galleryAdapter.releaseBitmaps();
    AppUtils.logDebug("test", "onDestroy");
    instance = null;
    System.gc();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Returning true consumes Back, so this screen cannot be left with the Back key.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
      return true;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Dialogs opened from this screen are cancelled when it pauses.
    if ((AppUtils.progressDialog != null) && (AppUtils.progressDialog.isShowing()))
      AppUtils.progressDialog.cancel();
    if ((ChannelDialog.channelDialog != null) && (ChannelDialog.channelDialog.isShowing()))
      ChannelDialog.channelDialog.cancel();
  }

  @Override
  protected void onResume()
  {
    AppUtils.logDebug("Date", "AdvertisingitemActivity_Two onResume Global.Ad_type--->" + AppConfig.adType);
    // The icon is rechecked on every resume, so a changed AppConfig.adType shows when the screen
    // returns; type 4 gets the download icon and all other types the link icon.
    if (AppConfig.adType == 4)
      this.iv_MoreIco.setBackgroundResource(R.drawable.download);
    else
      this.iv_MoreIco.setBackgroundResource(R.drawable.link);
    super.onResume();
    MobclickAgent.onResume(this);
  }
}
