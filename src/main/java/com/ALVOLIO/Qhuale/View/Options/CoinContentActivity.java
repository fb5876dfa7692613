/*
 * Shows a list screen that CoinExchangeActivity uses as one of its tabs. onCreate only records the
 * static instance and sets the layout. Each resume rebuilds the views, a fresh static list and a
 * fresh CoinContentHandler. When a network is available, it also shows a wait dialog and sends a
 * report with number 39 and code "U1108".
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

public class CoinContentActivity extends BaseActivity {
	/**
	 * Static reference to the live screen, set in onCreate and set back to null in onDestroy.
	 */
	public static CoinContentActivity instance;
	public static CoinContentHandler contentLoader;
	public static ArrayList contentList;
    ListView listView;
	ContentAdapter adapter;
    TextView pointView;
   
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.coinexchangecontent);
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
			AppUtils.showProgressDialog(CoinContentActivity.this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(CoinContentActivity.this, 39, "U1108");
    	}
    	else {
            Toast.makeText(CoinContentActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    	}
    	
    	initViews();
		setupData();
		setupListeners();
    }
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.content);
		contentList = new ArrayList();
		pointView = (TextView) findViewById(R.id.point);
		contentLoader = new CoinContentHandler(CoinContentActivity.this);
	}

	private void setupData() {		
	}

	private void setupListeners() {		
	}
}
