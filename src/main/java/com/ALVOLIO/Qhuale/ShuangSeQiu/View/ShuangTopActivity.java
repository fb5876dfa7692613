/*
 * Shows two ranking lists, friends and bonus, in one ListView and switches between them with two
 * tabs. On create it builds the views and a TopHandler and seeds each static list with one blank
 * RankEntry. It then shows the friend list and, if the network is up, shows a progress dialog and
 * sends a code report; TopHandler later fills both static lists. The back button and the Back key
 * return to the main or bet screen depending on the "key" extra.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.TopListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.RankEntry;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ShuangTopActivity extends BaseActivity implements OnClickListener {
	
	private LinearLayout backLayout;
	private ListView top;
	private TextView friendtab;
	private TextView bonustab;
	
	TopListAdapter adapter;
	/**
	 * Static, so TopHandler reaches friendList and bonusList through the class; each create
	 * replaces all three.
	 */
	public static TopHandler topHandler;
	public static ArrayList<RankEntry> friendList;
	public static ArrayList<RankEntry> bonusList;
	
	/**
	 * Copied from the "key" extra: 0 makes back lead to ShuangMainActivity, and any other value
	 * leads to ShuangBetActivity.
	 */
	private int source = 0;
	
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.back);
		friendtab = (TextView) findViewById(R.id.friends);
		bonustab = (TextView) findViewById(R.id.bonus);
		top = (ListView) findViewById(R.id.top);		
		topHandler = new TopHandler(this);
		friendList = new ArrayList<RankEntry>();
		bonusList = new ArrayList<RankEntry>();
		
		friendtab.setBackgroundResource(R.drawable.all_true);
		friendtab.setTextColor(Color.WHITE);
	}
	private void loadData() {
		Bundle extras = getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry "key".
		source = extras.getInt("key");
		// The same blank entry object goes into both lists. TopHandler removes index 0 of each
		// after adding its results and then appends a new blank.
		RankEntry rankEntry = new RankEntry(0, "", "");
		friendList.add(rankEntry);
		bonusList.add(rankEntry);

		adapter = new TopListAdapter(this, friendList);
		top.setAdapter(adapter);

		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(this, getString(R.string.please_wait),
					false);
			AppUtils.sendCodeReport(this, 27, "D1005");

		} else {
			Toast.makeText(this, getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		}
	}
	private void bindListeners() {
		backLayout.setOnClickListener(this);
		friendtab.setOnClickListener(this);
		bonustab.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (source == 0) {
				startActivity(new Intent(this, ShuangMainActivity.class));
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			} else {
				startActivity(new Intent(this, ShuangBetActivity.class));
				finish();
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			break;
		case R.id.friends:
			friendtab.setBackgroundResource(R.drawable.all_true);
			friendtab.setTextColor(Color.WHITE);
			bonustab.setBackgroundResource(R.drawable.all);
			bonustab.setTextColor(0xFF958A6C);
			// A new adapter is set on each tab switch, and adapter is the field TopHandler
			// notifies, so a refresh reaches whichever list is shown.
			adapter = new TopListAdapter(this, friendList);
			top.setAdapter(adapter);
			break;
		case R.id.bonus:
			friendtab.setBackgroundResource(R.drawable.all);
			friendtab.setTextColor(0xFF958A6C);
			bonustab.setBackgroundResource(R.drawable.all_true);
			bonustab.setTextColor(Color.WHITE);
			adapter = new TopListAdapter(this, bonusList);
			top.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangtop);
		
		initViews();
		// loadData uses the lists and views made by initViews, so it must run after it.
		loadData();
		bindListeners();
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same source rule as the back button, but without the slide animation.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			if (source == 0) {
				startActivity(new Intent(this, ShuangMainActivity.class));
				finish();
			} else {
				startActivity(new Intent(this, ShuangBetActivity.class));
				finish();
			}
		}
		return true;
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
