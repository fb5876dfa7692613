/*
 * Screen listing apps in a ListView, where tapping an entry either looks the app up or downloads
 * its apk. Each resume checks the network and, if it is up, shows the shared progress dialog and
 * sends a code report through AppUtils. The list, the handler and the chosen entry are static
 * fields so other classes can reach them. Entries flagged "Y" store their app id and package name
 * in selectedApk and send another report. Other entries are matched by app id against
 * QService.lockAds, and each match starts an ApkDownloadThread.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.ApkDownloadThread;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.ApkAdapter;
import com.ALVOLIO.Qhuale.model.AppEntry;
import com.ALVOLIO.Qhuale.model.KeyValue;

import java.util.ArrayList;

public class ApkListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no live screen exists.
	 */
	public static ApkListActivity instance = null;
	public static KeyValue selectedApk;

	ListView apkListView;
	ApkAdapter adapter;
	/**
	 * Raw list that onItemClick reads as AppEntry items; each onCreate replaces it with a new
	 * empty list.
	 */
	public static ArrayList apkItems;
	public static ApkListHandler handler;
	private Button installButton;

	private void initViews() {
		apkListView = (ListView) findViewById(R.id.apklist);
		apkItems = new ArrayList();
		handler = new ApkListHandler(this);
	}

	private void loadApkList() {
		// Without a network only a toast appears and no dialog is opened, so nothing is left to
		// cancel.
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils
					.showProgressDialog(
							this,
							getString(R.string.please_wait),
							false);

			AppUtils.sendCodeReport(this, 13, "A1006");
		} else {
			Toast.makeText(this,
					getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	private void bindListeners() {
		apkListView.setOnItemClickListener(this);
		installButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bt:
			// Finishing here keeps the two screens from stacking, because ApkinstallActivity
			// returns by starting this screen again.
			startActivity(new Intent(ApkListActivity.this, ApkinstallActivity.class));
			ApkListActivity.this.finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The custom title must be requested before setContentView and its layout set after it, or
		// the title layout does not apply.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.apklist);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.apk_list));

		installButton = (Button) findViewById(R.id.title_bt);
		installButton.setVisibility(View.VISIBLE);
		installButton.setText(getString(R.string.install_apk));

		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Flag "Y" takes the lookup path; any other flag value takes the download path.
		if (((AppEntry) apkItems.get(position)).getFlag().equals("Y")) {
			// APK查找
			AppUtils
					.showProgressDialog(
							this,
							getString(R.string.please_wait),
							false);
			selectedApk = new KeyValue(((AppEntry) apkItems.get(position)).getAppId(),
					((AppEntry) apkItems.get(position)).getPackageName());

			AppUtils.sendCodeReport(this, 15, "A1005");
		} else {
			// APK下载
			AppUtils
					.showProgressDialog(
							this,
							getString(R.string.please_wait),
							false);
			boolean started = false;
			// Every lockAds entry with the same app id starts its own download, so duplicate ids
			// start duplicate threads.
			for (int i = 0; i < QService.lockAds.size(); i++) {
				if (QService.lockAds.get(i).getAppId().equals(((AppEntry) apkItems.get(position)).getAppId())) {
					String url = QService.lockAds.get(i).getAppFile();

					// The file name is the last path segment of the url: "files/apps/game.apk"
					// gives "game.apk", and a url without a slash uses the whole string.
					String[] list = url.split("/");
					ApkDownloadThread download = new ApkDownloadThread();
					download.context = this;
					download.url = url;
					download.fileName = list[list.length - 1];
					download.start();
					started = true;
				}
			}
			// Only ApkDownloadThread closes the dialog, so close it when no ad has this app's apk
			if (!started) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

        // Runs on every resume, so each return to this screen repeats the dialog and the report.
        loadApkList();
	}
}
