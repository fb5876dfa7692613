/*
 * Help screen with three tabs. Each tab loads one of the static URLs playUrl, awardUrl or
 * noticeUrl into a WebView and restyles the tabs so only the chosen one is highlighted. On
 * creation it configures the WebView, and if the network is available it starts a report request
 * behind a progress dialog. It then reads the "key" extra into sourceMode and highlights the play
 * tab. The back button and the back key both open ShuangMainActivity when sourceMode is 0 and
 * ShuangBetActivity for any other value, then finish.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class ShuangHelpActivity extends BaseActivity implements OnClickListener {
	private LinearLayout backLayout;
	TextView playTab, awardTab, noticeTab;
	public static HelpHandler helpHandler;
	WebView webView;
	/**
	 * Read each time a tab is tapped, so a tap loads whatever value the field holds at that
	 * moment.
	 */
	public static String playUrl, awardUrl, noticeUrl;
	/**
	 * Set from the intent in initTabs; the initial 0 only applies until then.
	 */
	private int sourceMode = 0 ;
	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		playTab = (TextView) findViewById(R.id.play);
		awardTab = (TextView) findViewById(R.id.award);
		noticeTab = (TextView) findViewById(R.id.notice);
		webView = (WebView) findViewById(R.id.webview);
		helpHandler = new HelpHandler(this);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Colour 0 is fully transparent, which lets the layout background show through the page.
		webView.setBackgroundColor(0);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(this, 25, "D1004");
		} else {
			Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}
	private void initTabs()
	{
		// Requires the launching intent to carry extras, because getExtras() returns null
		// otherwise and this line throws. ShuangBetActivity passes 1.
		sourceMode = getIntent().getExtras().getInt("key");
		playTab.setBackgroundResource(R.drawable.all_true);
		playTab.setTextColor(Color.WHITE);
		awardTab.setBackgroundResource(R.drawable.all);
		noticeTab.setBackgroundResource(R.drawable.all);
	}
	private void bindListeners() {

		backLayout.setOnClickListener(this);
		playTab.setOnClickListener(this);
		awardTab.setOnClickListener(this);
		noticeTab.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			// A value of 1, or any other non-zero value, returns to the bet list.
			if(sourceMode==0)
			{
			startActivity(new Intent(ShuangHelpActivity.this, ShuangMainActivity.class));
			finish();
			}
			else
			{
				startActivity(new Intent(ShuangHelpActivity.this, ShuangBetActivity.class));
				finish();
			}
			break;
		case R.id.play:
			playTab.setBackgroundResource(R.drawable.all_true);
			playTab.setTextColor(Color.WHITE);
			awardTab.setBackgroundResource(R.drawable.all);
			// Unselected tabs get the plain background and this muted text colour; only the tapped
			// tab gets all_true and white.
			awardTab.setTextColor(0xff958a6c);
			noticeTab.setBackgroundResource(R.drawable.all);
			noticeTab.setTextColor(0xff958a6c);
			webView.loadUrl(playUrl);
			break;
		case R.id.award:
			playTab.setBackgroundResource(R.drawable.all);
			playTab.setTextColor(0xff958a6c);
			awardTab.setBackgroundResource(R.drawable.all_true);
			awardTab.setTextColor(Color.WHITE);
			noticeTab.setBackgroundResource(R.drawable.all);
			noticeTab.setTextColor(0xff958a6c);
			webView.loadUrl(awardUrl);
			break;
		case R.id.notice:
			playTab.setBackgroundResource(R.drawable.all);
			playTab.setTextColor(0xff958a6c);
			awardTab.setBackgroundResource(R.drawable.all);
			awardTab.setTextColor(0xff958a6c);
			noticeTab.setBackgroundResource(R.drawable.all_true);
			noticeTab.setTextColor(Color.WHITE);
			webView.loadUrl(noticeUrl);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuanghelp);
		// initViews runs first because initTabs and bindListeners use the views it finds. initTabs
		// must also run before any back press, since back reads sourceMode.
		initViews();
		initTabs();
		bindListeners();

	}

	@Override
	protected void onPause() {

		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sourceMode==0)
			{
				startActivity(new Intent(ShuangHelpActivity.this, ShuangMainActivity.class));
				finish();
			}
			else
			{
				startActivity(new Intent(ShuangHelpActivity.this, ShuangBetActivity.class));
				finish();
			}
		} else {
			// Other keys get the default handling. The back key is consumed by returning true, so
			// the activity's own back behaviour does not also run.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
