/*
 * Keeps every followed link inside the ad WebView: the URL is reloaded in the same view, and
 * returning true stops the system from handing it to another app.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient
{
  final Ad_WebViewActivity activity;

  UrlOverrideWebViewClient(Ad_WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
