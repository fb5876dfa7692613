package com.ALVOLIO.Qhuale.View.AD;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ALVOLIO.Qhuale.Tools.AppUtils;

class WebViewChromeClient extends WebChromeClient
{
  final Ad_WebViewActivity activity;

  WebViewChromeClient(Ad_WebViewActivity paramAd_WebViewActivity)
  {
    this.activity = paramAd_WebViewActivity;
  }

  @Override
  public void onProgressChanged(WebView paramWebView, int paramInt)
  {
    // hide the loading dialog once the page has fully loaded
    if ((paramInt == 100) && (AppUtils.progressDialog != null) && (AppUtils.progressDialog.isShowing()))
      AppUtils.progressDialog.cancel();
  }
}
