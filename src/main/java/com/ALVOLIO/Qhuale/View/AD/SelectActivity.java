package com.ALVOLIO.Qhuale.View.AD;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.ApkDownloadThread;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.listener.VersionDialog;
import com.umeng.analytics.MobclickAgent;

public class SelectActivity extends Activity
  implements View.OnClickListener
{
  public static SelectActivity instance = null;
  private LinearLayout cancelButton;
  private LinearLayout okButton;
  private String url;

  private void findViews()
  {
    this.okButton = ((LinearLayout)findViewById(R.id.ok));
    this.cancelButton = ((LinearLayout)findViewById(R.id.cancel));
  }

  private void prepareLayout()
  {
  }

  private void setClickListeners()
  {
    this.cancelButton.setOnClickListener(this);
    this.okButton.setOnClickListener(this);
  }

  @Override
  public void onAttachedToWindow()
  {
    getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
    super.onAttachedToWindow();
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.ok:
      AppUtils.sendCodeReport(this, 14, "A1004");
      AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
      String[] arrayOfString = this.url.split("/");
      ApkDownloadThread localApkDownloadThread = new ApkDownloadThread();
      localApkDownloadThread.context = this;
      localApkDownloadThread.url = this.url;
      localApkDownloadThread.fileName = arrayOfString[(-1 + arrayOfString.length)];
      localApkDownloadThread.start();
      break;
    case R.id.cancel:
      finish();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    instance = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setTheme(R.style.Transparent);
    Bundle localBundle = getIntent().getExtras();
    if (localBundle.getInt("code") == 1001)
    {
      ImageView localImageView = new ImageView(this);
      localImageView.setBackgroundColor(Color.TRANSPARENT);
      setContentView(localImageView);
      String str1 = localBundle.getString("version");
      String str2 = localBundle.getString("file");
      String str3 = localBundle.getString("install");
      VersionDialog.showVersionDialog(this, localBundle.getString("time"), str1, localBundle.getString("content"), str3, str2);
    }
    else
    {
      setContentView(R.layout.select);
      this.url = localBundle.getString("url");
      findViews();
      prepareLayout();
      setClickListeners();
    }
  }

  @Override
  protected void onDestroy()
  {
    instance = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
      return false;
    return super.onKeyDown(paramInt, paramKeyEvent);
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
    if ((VersionDialog.versionDialog != null) && (!VersionDialog.versionDialog.isShowing()))
      VersionDialog.versionDialog.cancel();
  }
}
