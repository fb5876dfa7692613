/*
 * Screen titled for apk installation that reuses the apklist layout. The title button and the back
 * key both start ApkListActivity and finish this screen, so the two screens replace each other
 * instead of stacking. Each resume checks the network, then either shows the progress dialog and
 * sends a code report through AppUtils or shows a network-error toast. The list and handler are
 * static so other classes can reach them, and instance is non-null only between onCreate and
 * onDestroy.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.ApkAdapter;

import java.util.ArrayList;

public class ApkinstallActivity extends BaseActivity implements View.OnClickListener {
	public static ApkinstallActivity instance = null;

	ListView installListView;
	ApkAdapter adapter;
	public static ArrayList installItems;
	public static ApkinstallHandler handler;
	private Button installButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The title feature is requested before setContentView and its layout set after it, as the
		// custom title requires.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.apklist);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.apk_install));

		installButton = (Button) findViewById(R.id.title_bt);
		installButton.setVisibility(View.VISIBLE);
		installButton.setText(getString(R.string.apk_all));

		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	private void initViews() {
		installListView = (ListView) findViewById(R.id.apklist);
		installItems = new ArrayList();
		// Each onCreate replaces the static handler and list with new ones bound to this screen.
		handler = new ApkinstallHandler(this);
	}

	private void bindListeners() {
		installButton.setOnClickListener(this);
	}

	private void loadInstallList() {
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils
					.showProgressDialog(
							this,
							getString(R.string.please_wait),
							false);

			AppUtils.sendCodeReport(this, 21, "A1007");
		} else {
			Toast.makeText(this,
					getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes Back, so the return to ApkListActivity replaces the default
		// finish.
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(this, ApkListActivity.class));
			this.finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bt:
			startActivity(new Intent(this, ApkListActivity.class));
			this.finish();
			break;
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

		// Runs on every resume, so each return repeats the dialog and the report.
		loadInstallList();
	}
}
