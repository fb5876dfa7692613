/*
 * Shows a list screen that ExchangeActivity uses as one of its tabs. onCreate only records the
 * static instance and sets the layout. Each resume rebuilds the views, a fresh static list and a
 * fresh ContentHandler. When a network is available, it also shows a wait dialog and sends a
 * report with number 7 and code "U1100".
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.ContentAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ContentActivity extends BaseActivity {
	/**
	 * Static reference to the live screen, set in onCreate and set back to null in onDestroy.
	 */
	public static ContentActivity instance;
	public static ContentHandler contentLoader;
	public static ArrayList contentList;
    ListView listView;
	ContentAdapter adapter;
    TextView pointView;
   
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.exchangecontent);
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
    	// Without a network only a short toast appears, but the views, list and loader below are
    	// still rebuilt on every resume.
    	if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(ContentActivity.this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(ContentActivity.this, 7, "U1100");
    	}
    	else {
            Toast.makeText(ContentActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    	}
    	
    	initViews();
		setupData();
		setupListeners();
    }
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.content);
		contentList = new ArrayList();
        pointView = (TextView) findViewById(R.id.point);
		contentLoader = new ContentHandler(ContentActivity.this);
	}

	private void setupData() {		
	}

	private void setupListeners() {		
	}
}
