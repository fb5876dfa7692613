/*
 * Provides a transparent, keyguard-dialog-type screen with two modes chosen by the "code" extra.
 * With code 1001 it sets an empty transparent ImageView as content and opens VersionDialog with
 * the version, time, content, install and file extras. Otherwise it shows OK and cancel buttons
 * for the "url" extra. OK reports, shows a progress dialog and starts ApkDownloadThread; cancel
 * finishes. The static instance points at the live screen until onDestroy clears it.
 */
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
  /**
   * Set only in the button mode, which is the only mode whose clicks read it.
   */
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
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.ok:
      AppUtils.sendCodeReport(this, 14, "A1004");
      AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
      // The file name is the last path segment; for example, a url ending in /files/app.apk gives
      // app.apk. Because split drops trailing empty strings, a url ending in a slash yields the
      // segment before that slash.
      String[] urlParts = this.url.split("/");
      ApkDownloadThread download = new ApkDownloadThread();
      // All three fields are assigned before start().
      download.context = this;
      download.url = this.url;
      download.fileName = urlParts[(-1 + urlParts.length)];
      download.start();
      break;
    case R.id.cancel:
      finish();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    instance = this;
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The theme is set before either setContentView call below.
    setTheme(R.style.Transparent);
    Bundle extras = getIntent().getExtras();
    // getExtras() must be non-null; a missing "code" reads as 0 and takes the button mode.
    if (extras.getInt("code") == 1001)
    {
      ImageView imageView = new ImageView(this);
      imageView.setBackgroundColor(Color.TRANSPARENT);
      // The empty transparent view leaves nothing visible behind the version dialog.
      setContentView(imageView);
      String version = extras.getString("version");
      String file = extras.getString("file");
      String install = extras.getString("install");
      VersionDialog.showVersionDialog(this, extras.getString("time"), version, extras.getString("content"), install, file);
    }
    else
    {
      setContentView(R.layout.select);
      this.url = extras.getString("url");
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
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Skipping super.onKeyDown keeps Back from closing this screen through the default handling.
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
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
    // A version dialog that exists but is not showing is cancelled on resume.
    if ((VersionDialog.versionDialog != null) && (!VersionDialog.versionDialog.isShowing()))
      VersionDialog.versionDialog.cancel();
  }
}
