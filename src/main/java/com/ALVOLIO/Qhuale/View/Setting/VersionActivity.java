/*
 * Shows the installed and the newest app versions and offers a download. onCreate sets up the
 * views and the static handler, then starts the check task when the network is up. VersionHandler
 * fills the views and apkUrl from the reply, or hides the button bar. Tapping the bar starts an
 * ApkDownloadThread for apkUrl that saves the file as Qhuale.apk.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.ApkDownloadThread;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 版本更新
 */
public class VersionActivity extends BaseActivity implements OnClickListener {
	/**
	 * Static reference to the handler that receives the update-check result; initViews replaces it
	 * each time the screen is created.
	 */
	public static VersionHandler handler;
	TextView oldVersionView, newVersionView, timeView, contentView;
	LinearLayout buttonBar;
	String apkUrl;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.version);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.version_title));
		// initViews must run first, since checkUpdate may hide buttonBar and its reply is handled
		// through handler.
		initViews();
		checkUpdate();
		bindDownloadButton();
	}

	private void initViews() {
		oldVersionView = (TextView) findViewById(R.id.oldversion);
		newVersionView = (TextView) findViewById(R.id.newversion);
		timeView = (TextView) findViewById(R.id.time);
		contentView = (TextView) findViewById(R.id.content);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		buttonBar = (LinearLayout) findViewById(R.id.button);
		handler = new VersionHandler(this);
	}

	private void checkUpdate() {
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(this, getString(R.string.please_wait),
					false);
			AppUtils.launchTask(this, "U1203");
		} else {
			// When offline, no request is made and the download bar is hidden, so no download can
			// start without a known apkUrl.
			Toast.makeText(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
			buttonBar.setVisibility(View.GONE);
		}
	}

	private void bindDownloadButton() {
		buttonBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
			// The thread's fields are set before start so that it sees the URL and file name;
			// apkUrl comes from VersionHandler when it reports a newer version.
			ApkDownloadThread downloadThread = new ApkDownloadThread();
			downloadThread.context = this;
			downloadThread.url = apkUrl;
			downloadThread.fileName = "Qhuale.apk";
			downloadThread.start();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}
}
