/*
 * Shows a full-screen, keyguard-type ad screen. It decodes either the cached image of
 * QService.shownLockAd or a random bundled default into one ImageView. It then overlays an
 * AdBannerLayout, which is given OneActivityHandler through setMainHandler; that handler's
 * messages switch hint views and finish the activity. AppConfig.defaultPictureShown records which
 * kind of image is on screen and is reset in onDestroy. The static instance field exposes the live
 * activity to other code. The decoded bitmap belongs to this activity and is recycled when it is
 * destroyed.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.umeng.analytics.MobclickAgent;

public class AdvertisingitemActivity_One extends Activity
{
  /**
   * Set in onCreate and cleared in onDestroy, so it is null whenever no such screen exists.
   */
  public static AdvertisingitemActivity_One instance = null;
  private com.ALVOLIO.Qhuale.UI.AdBannerLayout adView;
  private Bitmap bitmap;
  private ImageView imageView;
  /**
   * Bundled fallback images that loadAdImage indexes with a random value.
   */
  private int[] ids = { R.drawable.default1, R.drawable.default2, R.drawable.default3, R.drawable.default4, R.drawable.default5 };
  private Handler mHandler = new OneActivityHandler(this);

  /**
   * The cached ad file is used only when lockAds is non-empty, the network is up, an ad is
   * selected and the last request did not fail. Otherwise a default image is shown and
   * AdLoader.loadAds is started. Any null result still falls back to a default before the
   * ImageView is set.
   */
  private void loadAdImage()
  {
    try
    {
      if ((QService.lockAds.size() != 0) && (AppUtils.isNetworkAvailable(this)) && (QService.shownLockAd != null) && (!AppConfig.lastRequestFailed))
      {
        AppConfig.defaultPictureShown = false;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image bounds, so calculateInSampleSize can pick a
        // downscale factor before any pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FilePaths.imageCacheDir + "/" + QService.shownLockAd.getImgFile(), options);
        options.inSampleSize = AppUtils.calculateInSampleSize(options, -1, 409600);
        options.inJustDecodeBounds = false;
        this.bitmap = BitmapFactory.decodeFile(FilePaths.imageCacheDir + "/" + QService.shownLockAd.getImgFile(), options);
      }
      else
      {
        // no downloaded ad available: show one of the bundled default images
        AppConfig.defaultPictureShown = true;
        // (int)(4.0 * random) lies in 0 to 3; for example random 0.8 gives 3, so the index stays
        // within the five-entry ids array.
        int index = (int)(4.0D * Math.random() + 0.0D);
        this.bitmap = BitmapFactory.decodeResource(getResources(), this.ids[index]);
        com.ALVOLIO.Qhuale.DataBase.AdLoader.loadAds(this);
      }
    }
    catch (OutOfMemoryError error)
    {
      // retry with a smaller sample size
      if (this.bitmap != null)
        this.bitmap.recycle();
      // This retry is not itself guarded, so a second OutOfMemoryError propagates out of onCreate.
      System.gc();
      // without a selected ad the bundled default image is decoded again below
      if (QService.shownLockAd != null)
      {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(FilePaths.imageCacheDir + "/" + QService.shownLockAd.getImgFile(), options);
        options.inSampleSize = AppUtils.calculateInSampleSize(options, -1, 121104);
        options.inJustDecodeBounds = false;
        this.bitmap = BitmapFactory.decodeFile(FilePaths.imageCacheDir + "/" + QService.shownLockAd.getImgFile(), options);
      }
    }
    // Covers a decode that returned null, such as a missing cache file, and the out-of-memory path
    // when no ad is selected.
    if (this.bitmap == null)
    {
      int index = (int)(4.0D * Math.random() + 0.0D);
      this.bitmap = BitmapFactory.decodeResource(getResources(), this.ids[index]);
    }
    this.imageView.setImageBitmap(this.bitmap);
    this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
  }

  @Override
  public void onAttachedToWindow()
  {
    // Makes this window a keyguard-type window; the type is applied each time the window attaches.
    getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
    super.onAttachedToWindow();
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    instance = this;
    getWindow().setWindowAnimations(android.R.anim.accelerate_decelerate_interpolator);
    // Screen size is measured once and cached in AppConfig; a zero in either dimension means it
    // has not been measured yet.
    if ((AppConfig.screenHeight == 0) || (AppConfig.screenWidth == 0))
    {
      AppConfig.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
      AppConfig.screenHeight = getWindowManager().getDefaultDisplay().getHeight();
    }
    setContentView(R.layout.advertisingitem_one);
    this.imageView = ((ImageView)findViewById(R.id.image));
    // Must follow the imageView lookup, because loadAdImage writes the bitmap into imageView.
    loadAdImage();
    RelativeLayout container = (RelativeLayout)findViewById(R.id.view);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.adView = new com.ALVOLIO.Qhuale.UI.AdBannerLayout(this);
    container.addView(this.adView, params);
    // Messages the banner posts to this handler are processed by OneActivityHandler on the main
    // thread.
    this.adView.setMainHandler(this.mHandler);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    instance = null;
    // The isRecycled check avoids recycling a bitmap twice.
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      System.gc();
    }
    AppConfig.defaultPictureShown = false;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Skipping super.onKeyDown means Back is never tracked by the default handling, so the key
    // does not close this screen.
    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
      return false;
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Any open channel dialog is cancelled when this screen pauses.
    if ((ChannelDialog.channelDialog != null) && (ChannelDialog.channelDialog.isShowing()))
      ChannelDialog.channelDialog.cancel();
  }

  @Override
  protected void onResume()
  {
    MobclickAgent.onResume(this);
    super.onResume();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
  }

  @Override
  protected void onStop()
  {
    super.onStop();
  }
}
