package com.ALVOLIO.Qhuale.View.AD;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient
{
  final Ad_WebViewActivity activity;

  UrlOverrideWebViewClient(Ad_WebViewActivity paramAd_WebViewActivity)
  {
    this.activity = paramAd_WebViewActivity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    paramWebView.loadUrl(paramString);
    return true;
  }
}
