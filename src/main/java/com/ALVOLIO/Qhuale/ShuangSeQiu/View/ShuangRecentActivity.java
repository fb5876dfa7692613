/*
 * Shows recent draw results in a list backed by the static recentRecords list. initViews reads the
 * caller mode, replaces recentRecords with a new list holding one blank DrawRecord and binds it to
 * the adapter; loadData then sends the request behind a progress dialog when a network is
 * available. The back button and back key both return to the screen named by sourceMode and finish
 * this one.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.RecentListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.DrawRecord;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

import java.util.ArrayList;

public class ShuangRecentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Replaced with a new list on every create, so records from an earlier visit are dropped.
     */
    public static ArrayList recentRecords;
	
    /**
     * way to get this page. 0 from main page, 1 from betting page
     */
    private int sourceMode = 0;

    private ListView historyList;
    private LinearLayout backLayout;
    
    RecentListAdapter historyAdapter;

    /**
     * Recreated on every create with a handler bound to the newest instance.
     */
    public static RecentHandler loader;

    private void initViews() {
        // Callers must supply extras or getExtras() throws; a missing "key" reads as 0, the main
        // screen.
        sourceMode = getIntent().getExtras().getInt("key");

        // init layout
        backLayout = (LinearLayout) findViewById(R.id.back);
        historyList = (ListView) findViewById(R.id.history);

        recentRecords = new ArrayList<DrawRecord>();
        loader = new RecentHandler(this);

        // A blank placeholder row, so the list has one entry before any data arrives.
        DrawRecord history = new DrawRecord("", "", "", 0);
        recentRecords.add(history);

        // The adapter holds the same list object stored in recentRecords.
        historyAdapter = new RecentListAdapter(this, recentRecords);
        historyList.setAdapter(historyAdapter);
    }

    private void loadData() {
        // init data
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this,getString(R.string.please_wait), false);
            // Progress dialog shown only when a request is sent; otherwise a toast reports no
            // network.
            AppUtils.sendCodeReport(this, 26, "D1001");
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.back:
        	// Mode 0 returns to the main screen and mode 1 to the bet screen; other values only
        	// finish.
        	if (sourceMode == 0) {
        		startActivity(new Intent(this, ShuangMainActivity.class));
        	} else if (sourceMode == 1) {
        		startActivity(new Intent(this, ShuangBetActivity.class));
        	}
        	finish();
        	break;
        }
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangrecent);
		
		// Must run first, since bindListeners needs the backLayout found there.
		initViews();
		
		loadData();
		
		bindListeners();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same navigation as the back button; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sourceMode == 0) {
        		startActivity(new Intent(this, ShuangMainActivity.class));
        	} else if (sourceMode == 1) {
        		startActivity(new Intent(this, ShuangBetActivity.class));
        	}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
    protected void onPause() {
    	super.onPause();
    	com.umeng.analytics.MobclickAgent.onPause(this);
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	com.umeng.analytics.MobclickAgent.onResume(this);
    }
	
}
