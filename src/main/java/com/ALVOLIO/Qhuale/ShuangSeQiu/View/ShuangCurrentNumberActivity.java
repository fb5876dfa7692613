/*
 * Lists the records in ShuangMyBetActivity.currentBets, ending with one empty type "0" row, and
 * sends the back key to a screen chosen by ShuangMyBetActivity.sourceMode. A sourceMode of 0 opens
 * ShuangMainActivity, 1 opens ShuangBetActivity, and any other value just finishes. The list is
 * shared static state, so the row added in loadBets stays in it after this screen closes.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;
import com.umeng.analytics.MobclickAgent;

public class ShuangCurrentNumberActivity extends BaseActivity {

	/**
	 * Created in initViews with this activity and held statically, like instance.
	 */
	public static CurrentNumberHandler numberHelper;
	ListView numberList;
	BetListAdapter numberAdapter;
	public static ShuangCurrentNumberActivity instance = null;

	private void initViews() {
		numberList = (ListView) findViewById(R.id.no_list);
		numberHelper = new CurrentNumberHandler(this);

	}

	private void loadBets() {
		// A null list leaves the ListView without an adapter.
		if (ShuangMyBetActivity.currentBets != null) {
			// Appends an empty record of type "0" as the last row, unless an earlier visit already
			// left one at the end of the shared list.
			MyBetRecord record = new MyBetRecord("", "", "", "0", "");
			if (ShuangMyBetActivity.currentBets.isEmpty() || !((MyBetRecord) ShuangMyBetActivity.currentBets.get(ShuangMyBetActivity.currentBets.size() - 1)).getViewType().equals("0"))
				ShuangMyBetActivity.currentBets.add(record);
			// The adapter wraps the shared list directly rather than a copy of it.
			numberAdapter = new BetListAdapter(ShuangCurrentNumberActivity.this,ShuangMyBetActivity. currentBets);
			numberList.setAdapter(numberAdapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangmybet_item);
		instance = this;
		initViews();
		// initViews must run first because loadBets sets the adapter on the ListView found there.
		loadBets();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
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
			
			if(ShuangMyBetActivity.sourceMode==0)
			{	
			startActivity(new Intent(this, ShuangMainActivity.class));
			}
			else if(ShuangMyBetActivity.sourceMode==1)
			{	
			startActivity(new Intent(this, ShuangBetActivity.class));
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
