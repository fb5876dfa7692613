/*
 * Shows the settings menu built from a string-array resource and turns taps on its rows into
 * navigation or preference toggles. onCreate only sets the layout. Each onResume finds the views,
 * rebuilds the item list, sends a report request when online and rebinds the listeners, so
 * returning to the screen repeats all of that work. Links to other screens need network
 * availability. The three toggles flip a flag in UserSession and AppConfig together and write the
 * same "Y" or "N" value to a content provider.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.DataBase.SetInfoLoader;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.SettingAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ExitDialog;
import com.ALVOLIO.Qhuale.model.SettingItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements OnClickListener, OnItemClickListener {

	/**
	 * Raw list of SettingItem objects in resource order, rebuilt from scratch on every resume.
	 */
	ArrayList items;
	ListView settingList;
	SettingAdapter adapter;

	/**
	 * Created anew in initViews on every resume, bound to this activity.
	 */
	public static SettingHandler settingHelper;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null before creation and after
	 * destruction.
	 */
	public static SettingActivity instance = null;

	private String[] infoArray;
	private RelativeLayout optionsLayout;

	private void initViews() {
		optionsLayout = (RelativeLayout) findViewById(R.id.options);
		settingList = (ListView) findViewById(R.id.setlist);
		settingHelper = new SettingHandler(SettingActivity.this);
	}

	/**
	 * Each resource entry is split on commas and its first three fields become a SettingItem, e.g.
	 * "a,b,c" gives SettingItem("a", "b", "c"). An entry with fewer than three fields throws
	 * ArrayIndexOutOfBoundsException, and any extra fields are ignored.
	 */
	private void loadData() {
		SetInfoLoader.loadSetInfo(SettingActivity.this);
		items = new ArrayList();
		infoArray = getResources().getStringArray(R.array.sys_set_info);
		for (int i = 0; i < infoArray.length; i++) {
			String[] itemInfo = infoArray[i].split(",");
			SettingItem item = new SettingItem(itemInfo[0], itemInfo[1],
					itemInfo[2]);
			items.add(item);
		}
		// Online, a progress dialog is shown and report 22 is sent. Offline, both counts are
		// cleared to empty strings and a toast is shown. The list is built in either case.
		if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
			AppUtils.showProgressDialog(SettingActivity.this,
					getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(SettingActivity.this, 22, "U1300");
		} else {
			AppConfig.qnaCount = "";
			AppConfig.noticeCount = "";
			Toast.makeText(SettingActivity.this,
					getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		}
		adapter = new SettingAdapter(SettingActivity.this, items);
		settingList.setAdapter(adapter);
	}

	private void bindListeners() {
		optionsLayout.setOnClickListener(this);
		settingList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens WXEntryActivity and finishes this one, so backing out of there does not return
		// here.
		case R.id.options:
			Intent intent = new Intent(SettingActivity.this,
					WXEntryActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// requestWindowFeature must run before setContentView or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions with no case here (0, 4, 7 and anything above 11) do nothing when tapped.
		switch (position) {
		case 1:
			if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
				Intent intent = new Intent(SettingActivity.this,
						AnnouncementActivity.class);
				startActivity(intent);
				// The count from UserSession is copied into AppConfig and written to the Notice
				// column with a null selection, so the provider gets no row filter.
				AppConfig.noticeCount = UserSession.getInstance().getNoticeCount();
				ContentValues values = new ContentValues();
				values.put("Notice", UserSession.getInstance().getNoticeCount());
				getContentResolver().update(
						Uri.parse("content://com.Qhuale.ContentProvider_Set_info"),
						values, null, null);
			} else {
				Toast.makeText(SettingActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 2:
			if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
				Intent intent = new Intent(SettingActivity.this,
						AdviceActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(SettingActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3:
			if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
				Intent intent = new Intent(SettingActivity.this,
						SuggestListActivity.class);
				startActivity(intent);
				// Same pattern as position 1, for the Qna count and column.
				AppConfig.qnaCount = UserSession.getInstance().getQnaCount();
				ContentValues values = new ContentValues();
				values.put("Qna", UserSession.getInstance().getQnaCount());
				getContentResolver().update(
						Uri.parse("content://com.Qhuale.ContentProvider_Set_info"),
						values, null, null);
			} else {
				Toast.makeText(SettingActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 5:
			if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
				Intent intent = new Intent(SettingActivity.this,
						AccountActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(SettingActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 6:
			if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
				Intent intent = new Intent(SettingActivity.this,
						VersionActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(SettingActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 8:
			// Reads the current UserSession flag and writes its opposite to UserSession, AppConfig
			// and the Browse_ads column of the row whose Phone matches the session phone. For
			// example, enabled becomes "N" and false. notifyDataSetChanged then asks the list to
			// redraw.
			ContentValues values1 = new ContentValues();
			if (UserSession.getInstance().isBrowseAdsEnabled()) {
				UserSession.getInstance().setBrowseAdsEnabled("N");
				values1.put("Browse_ads", "N");
				AppConfig.browseAdsEnabled = false;
			} else {
				UserSession.getInstance().setBrowseAdsEnabled("Y");
				values1.put("Browse_ads", "Y");
				AppConfig.browseAdsEnabled = true;
			}
			adapter.notifyDataSetChanged();
			getContentResolver().update(
					Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
					values1,
					"Phone='" + UserSession.getInstance().getPhone() + "'",
					null);
			break;
		case 9:
			// Same toggle pattern as position 8, for the System_notifications column and
			// notifyEnabled.
			ContentValues values2 = new ContentValues();
			if (UserSession.getInstance().isNotifyEnabled()) {
				UserSession.getInstance().setNotifyEnabled("N");
				values2.put("System_notifications", "N");
				AppConfig.notifyEnabled = false;
			} else {
				UserSession.getInstance().setNotifyEnabled("Y");
				values2.put("System_notifications", "Y");
				AppConfig.notifyEnabled = true;
			}
			adapter.notifyDataSetChanged();
			getContentResolver().update(
					Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
					values2,
					"Phone='" + UserSession.getInstance().getPhone() + "'",
					null);
			break;
		case 10:
			// Same toggle pattern as position 8, for the Shock column and vibrateEnabled.
			ContentValues values3 = new ContentValues();
			if (UserSession.getInstance().isVibrateEnabled()) {
				UserSession.getInstance().setVibrateEnabled("N");
				values3.put("Shock", "N");
				AppConfig.vibrateEnabled = false;
			} else {
				UserSession.getInstance().setVibrateEnabled("Y");
				values3.put("Shock", "Y");
				AppConfig.vibrateEnabled = true;
			}
			adapter.notifyDataSetChanged();
			getContentResolver().update(
					Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
					values3,
					"Phone='" + UserSession.getInstance().getPhone() + "'",
					null);
			break;
		case 11:
			// Unlike the other links, this one opens without a network check.
			startActivity(new Intent(SettingActivity.this, UnlockmodeActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and shows the exit dialog instead of finishing the activity.
		// Every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog.showExitDialog(SettingActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Sets a fade animation for the transition that follows pausing.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		// super.onResume runs last, after views, data and listeners have been rebuilt.
		com.umeng.analytics.MobclickAgent.onResume(this);
		initViews();
		loadData();
		bindListeners();
		// loadData sets adapter just above, so this check passes after a normal load. The list is
		// then scrolled back to its first row.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			settingList.setSelection(0);
		}
		super.onResume();
	}

}
