/*
 * Watches page load progress for Ad_WebViewActivity and cancels the shared AppUtils progress
 * dialog, opened by loadWebPage, once progress reaches 100; lower values do nothing.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ALVOLIO.Qhuale.Tools.AppUtils;

class WebViewChromeClient extends WebChromeClient
{
  final Ad_WebViewActivity activity;

  WebViewChromeClient(Ad_WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress)
  {
    // hide the loading dialog once the page has fully loaded
    if ((newProgress == 100) && (AppUtils.progressDialog != null) && (AppUtils.progressDialog.isShowing()))
      AppUtils.progressDialog.cancel();
  }
}
