/*
 * Displays a remote notice list page in a WebView under the custom title bar. When a connection
 * exists it shows the shared progress dialog, turns on JavaScript, file access, zoom,
 * narrow-column layout, UTF-8 decoding and the app cache, then loads the page and attaches
 * AnnouncementChromeClient with this activity. Without a connection it shows a toast and leaves
 * the WebView empty.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AnnouncementActivity extends BaseActivity {
    private WebView webView;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.announcement);
        // Sets a window animation resource for this activity's window.
        getWindow().setWindowAnimations(android.R.anim.accelerate_decelerate_interpolator);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.announcement_title));
        webView = (WebView) findViewById(R.id.webview);

        if (AppUtils.isNetworkAvailable(this)) {
            // The dialog is shown before the page starts loading.
            AppUtils.showProgressDialog(this, getString(R.string.webpg), true);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            // 设置支持缩放
            webSettings.setBuiltInZoomControls(true);
            webSettings.setSupportZoom(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Only from API 17 onward is the "java2js" object exposed to page scripts, and there
            // only methods annotated with @JavascriptInterface can be called; older devices get no
            // such object.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(this, "java2js");
            }
            webView.loadUrl("http://api.service.example/noticeList.php");
            // Fits the page to the view width when it is shown.
            webView.getSettings().setLoadWithOverviewMode(true);// 全屏显示
            webView.setWebChromeClient(new AnnouncementChromeClient(this));
        } else {
            // The WebView stays blank; nothing retries when the connection returns.
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
