/*
 * Lists the winning bet records held in the static winningBets list of ShuangMyBetActivity. On
 * create it stores itself in the static instance field and makes a WinningNumbersHandler. If
 * winningBets is not null, it ensures one blank trailing record and sets a BetListAdapter over the
 * list. Back opens the main or bet screen according to ShuangMyBetActivity.sourceMode, then
 * finishes.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;
import com.umeng.analytics.MobclickAgent;

public class ShuangWinningNumbersActivity extends Activity {
	
	ListView listView;
	BetListAdapter adapter;
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static ShuangWinningNumbersActivity instance = null;
	public static WinningNumbersHandler handler;
	
	private void initViews(){
		// The handler is created before the list view is looked up; WinningNumbersHandler reads
		// listView only when a message arrives.
		handler = new WinningNumbersHandler(this);
		listView = (ListView) findViewById(R.id.no_list);
	}
	private void loadBets() {
		if (ShuangMyBetActivity.winningBets != null) {
			// Appends one blank record whose fourth field is "0", unless an earlier create already
			// left one at the end of the shared list.
			MyBetRecord myBetRecord = new MyBetRecord("", "", "", "0", "");
			if (ShuangMyBetActivity.winningBets.isEmpty() || !((MyBetRecord) ShuangMyBetActivity.winningBets.get(ShuangMyBetActivity.winningBets.size() - 1)).getViewType().equals("0"))
				ShuangMyBetActivity.winningBets.add(myBetRecord);
			adapter = new BetListAdapter(this, ShuangMyBetActivity.winningBets);
			listView.setAdapter(adapter);

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangmybet_item);
		instance = this;
		initViews();
		loadBets();
	}
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		} else {
			// For a sourceMode other than 0 or 1 no screen is started, but the activity still
			// finishes.
			if (ShuangMyBetActivity.sourceMode == 0) {
				startActivity(new Intent(this, ShuangMainActivity.class));
			} else if (ShuangMyBetActivity.sourceMode == 1) {
				startActivity(new Intent(this, ShuangBetActivity.class));
			}
			finish();
		}
		return true;
	}
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
