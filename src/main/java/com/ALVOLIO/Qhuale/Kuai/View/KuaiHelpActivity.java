/*
 * Help screen with three tabs that load playUrl, awardUrl or noticeUrl into a WebView. The URLs
 * are static and are not set in this class; initViews sends code report 34 "K1005" when the
 * network is up. readIntentExtras stores the "key" extra in source, and back returns to the main
 * screen when it is 0 or to the bet screen otherwise. The play tab is highlighted first, but no
 * page loads until a tab is tapped.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class KuaiHelpActivity extends BaseActivity implements View.OnClickListener {
    public static HelpHandler helper;
    /**
     * Read on every tab click, so a value assigned later is picked up by the next click.
     */
    public static String playUrl;
    public static String awardUrl;
    public static String noticeUrl;
    TextView playText, awardText, noticeText;
    WebView webView;
    private LinearLayout backLayout;
    /**
     * 0 means the launcher was KuaiMainActivity; KuaiBetActivity passes 1.
     */
    private int source = 0;

    private void initViews() {
        backLayout = findViewById(R.id.back);
        playText = findViewById(R.id.play);
        awardText = findViewById(R.id.award);
        noticeText = findViewById(R.id.notice);
        webView = findViewById(R.id.webview);
        helper = new HelpHandler(this);
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the page to call the "java2js" bridge added below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pages loaded here can call this activity's exposed methods under the name java2js. On
        // API 17 and above, only methods annotated @JavascriptInterface are reachable.
        webView.addJavascriptInterface(this, "java2js");
        webView.getSettings().setLoadWithOverviewMode(true);
        // Colour 0 is fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(0);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        AppUtils.logDebug("Date", "KuaiHelpActivity" + "---------------");
        // The progress dialog and request are only started when a network is available; offline,
        // just a toast is shown.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this,
                    getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 34, "K1005");
        }
        else{
            Toast.makeText(this, getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getInt returns 0 when "key" is absent, which sends back to the main screen. This runs after
     * initViews, so source is still 0 while initViews runs.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        source = extras.getInt("key");
        // The play tab starts highlighted, but nothing is loaded into the WebView yet.
        playText.setBackgroundResource(R.drawable.kuai_all_true);
        awardText.setBackgroundResource(R.drawable.kuai_all);
        noticeText.setBackgroundResource(R.drawable.kuai_all);
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
        playText.setOnClickListener(this);
        awardText.setOnClickListener(this);
        noticeText.setOnClickListener(this);
    }

    /**
     * Each tab sets its own background to kuai_all_true and the other two to kuai_all, so exactly
     * one tab looks selected. It then loads that tab's URL.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                if (source == 0) {
                    startActivity(new Intent(this, KuaiMainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, KuaiBetActivity.class));
                    finish();
                }
                break;
            case R.id.play:
                playText.setBackgroundResource(R.drawable.kuai_all_true);
                awardText.setBackgroundResource(R.drawable.kuai_all);
                noticeText.setBackgroundResource(R.drawable.kuai_all);
                webView.loadUrl(playUrl);
                break;
            case R.id.award:
                playText.setBackgroundResource(R.drawable.kuai_all);
                awardText.setBackgroundResource(R.drawable.kuai_all_true);
                noticeText.setBackgroundResource(R.drawable.kuai_all);
                webView.loadUrl(awardUrl);
                break;
            case R.id.notice:
                playText.setBackgroundResource(R.drawable.kuai_all);
                awardText.setBackgroundResource(R.drawable.kuai_all);
                noticeText.setBackgroundResource(R.drawable.kuai_all_true);
                webView.loadUrl(noticeUrl);
                break;
            default:
                break;
        }
    }

    /**
     * requestWindowFeature precedes setContentView as Android requires. initViews must run before
     * readIntentExtras and bindListeners, since both use the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kuai_help);
        initViews();
        readIntentExtras();
        bindListeners();
    }

    /**
     * The back key behaves like the back button, going by source. It returns true so the default
     * back action does not also run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (source == 0) {
                startActivity(new Intent(this, KuaiMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, KuaiBetActivity.class));
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, ev);
        }
        return result;
    }

    /**
     * The fade transition is set on pause, so it applies to whichever screen is started next.
     */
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
