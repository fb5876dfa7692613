/*
 * Closes the app-wide progress dialog held by AppUtils once the announcement WebView reports a
 * load progress of 100; any lower progress value leaves the dialog open.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ALVOLIO.Qhuale.Tools.AppUtils;

/**
 * 公告
 */
class AnnouncementChromeClient extends WebChromeClient {
	final AnnouncementActivity activity;
	AnnouncementChromeClient(AnnouncementActivity activity) {
		this.activity = activity;
	}
    @Override
    public void onProgressChanged(WebView view, int progress) {
    	if(progress==100 && AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()){
    		AppUtils.progressDialog.cancel();
    	}
    }
}
