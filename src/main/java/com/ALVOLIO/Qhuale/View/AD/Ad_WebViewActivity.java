/*
 * Shows a web page whose address arrives in the launching intent's "url" extra, full screen and
 * without a title bar. onCreate inflates the layout and binds the WebView. loadWebPage then checks
 * connectivity, opens the shared progress dialog and loads the page. It attaches
 * WebViewChromeClient, which cancels that dialog at full progress, and UrlOverrideWebViewClient,
 * which keeps followed links in this view. The Back key closes the activity rather than stepping
 * through page history.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

public class Ad_WebViewActivity extends Activity
{

  private WebView webView;

  private void initWebView()
  {
    getIntent();
    this.webView = ((WebView)findViewById(R.id.webview));
  }

  private void loadWebPage()
  {
    if (AppUtils.isNetworkAvailable(this))
    {
      AppUtils.showProgressDialog(this, getString(R.string.webpg), true);
      WebSettings settings = this.webView.getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(false);
      settings.setBuiltInZoomControls(true);
      settings.setSupportZoom(true);
      // getExtras() must be non-null here; a launch without extras throws before the page loads.
      this.webView.loadUrl(getIntent().getExtras().getString("url"));
      AppUtils.logDebug("test", "url------------------------>" + getIntent().getExtras().getString("url"));
      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      this.webView.setWebChromeClient(new WebViewChromeClient(this));
      this.webView.setWebViewClient(new UrlOverrideWebViewClient(this));
      return;
    }
    // Without a network no page is loaded and no dialog is opened, so the WebView stays blank.
    Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.ad_webview);
    initWebView();
    loadWebPage();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Finishing outright means pages visited inside the WebView are not walked back one by one.
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
