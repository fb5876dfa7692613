/*
 * Shows a list screen that builds its views and a TodayHandler once, in onCreate, along with the
 * static instance. Each resume swaps in a fresh static contentList. With a network it then shows a
 * wait dialog and sends a report with number 5 and code "U1102"; without one it shows a toast.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class TodayActivity extends BaseActivity {
	/**
	 * Static reference to the live screen, set in onCreate and set back to null in onDestroy.
	 */
	public static TodayActivity instance;
	public static TodayHandler contentLoader;
	public static ArrayList contentList;
    ListView listView;
    TextView pointView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.today);

		initViews();
		setupData();
		setupListeners();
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
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// The handler is kept from onCreate, but the list is replaced on every resume.
		contentList = new ArrayList();
    	if (AppUtils.isNetworkAvailable(this)) {
    		AppUtils.showProgressDialog(TodayActivity.this, getString(R.string.please_wait), false);
    		AppUtils.sendCodeReport(TodayActivity.this, 5, "U1102");
    	}
    	else {
            Toast.makeText(TodayActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    	}
    }
	
	private void initViews() {
		contentList = new ArrayList();
		listView = (ListView) findViewById(R.id.content);
		pointView = (TextView) findViewById(R.id.point);
		contentLoader = new TodayHandler(TodayActivity.this);
	}

	private void setupData() {		
	}

	private void setupListeners() {		
	}
}
