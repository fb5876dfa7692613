/*
 * Shows the user's bets as three tabs, each hosting its own activity: current numbers, winning
 * numbers and prior-period numbers. initTabs builds the tabs, paints the first as selected and
 * creates the handler; loadData reads the "key" extra into sourceMode and sends the bet request
 * when a network is available; bindListeners then attaches tab and back listeners. Static fields
 * are shared with the tab activities: ShuangPriorPeriodNumbersActivity reads priorBets for its
 * list and sourceMode for its back key. The back button returns to the main screen for mode 0 or
 * the bet screen for mode 1.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

import java.util.ArrayList;

public class ShuangMyBetActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

	public static TabHost tabHost;
	
	/**
	 * Index of the highlighted tab, 0 to 2 in the order the tabs are added.
	 */
	public static int selectedTab = 0;
	
    /**
     * 0 means opened from the main screen and 1 from the bet screen; any other value makes back
     * only finish.
     */
    public static int sourceMode = 0;
    
    public static MyBetHandler loader;

    /**
     * Raw static lists shared with the tab activities; each stays null until assigned.
     */
    public static ArrayList currentBets; // current numbers
    public static ArrayList winningBets; // winning numbers
    public static ArrayList priorBets; // prior period numbers

	private LinearLayout backLayout;

	
	
    /**
     * Tab tags that onTabChanged compares against to find the selected index.
     */
    final String tabCurrentId = "tabCurrent";
    final String tabWinningId = "tabWinning";
    final String tabPriorId = "tabPrior";
	
    
    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangmybet);
		
		initTabs();
		
		
		loadData();
		
		bindListeners();
    }

    private void initTabs() {
    	// Reset because the static field may keep the index from an earlier visit.
    	selectedTab = 0;
        
    	tabHost = getTabHost();
    
        // tab1
     	Intent currentIntent = new Intent(this, ShuangCurrentNumberActivity.class);
        View tabviewCurrent = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        (((TextView)tabviewCurrent.findViewById(R.id.tabhost_name))).setText(getString(R.string.Current_number));
        // Each tab's content is an Intent, so every tab runs its own activity inside this host.
        TabHost.TabSpec currentTabSpec = tabHost.newTabSpec(tabCurrentId).setIndicator(tabviewCurrent).setContent(currentIntent);
        tabHost.addTab(currentTabSpec);
        
        // tab2
        Intent winningIntent = new Intent(this, ShuangWinningNumbersActivity.class);
        View tabviewWinning = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        (((TextView)tabviewWinning.findViewById(R.id.tabhost_name))).setText(getString(R.string.Winning_numbers));
        TabHost.TabSpec winningTabSpec = tabHost.newTabSpec(tabWinningId).setIndicator(tabviewWinning).setContent(winningIntent);
        tabHost.addTab(winningTabSpec);
        
        // tab3
        Intent priorIntent = new Intent(this, ShuangPriorPeriodNumbersActivity.class);
        View tabviewPrior = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        (((TextView)tabviewPrior.findViewById(R.id.tabhost_name))).setText(getString(R.string.Prior_period_numbers));
        TabHost.TabSpec priorTabSpec = tabHost.newTabSpec(tabPriorId).setIndicator(tabviewPrior).setContent(priorIntent);
        tabHost.addTab(priorTabSpec);
        
        // The tab-change listener is attached later in bindListeners, so the first highlight is
        // painted by the loop below.
        tabHost.setCurrentTab(selectedTab);
        
        /* highlight the selected tab */
        TabWidget tabWidget = tabHost.getTabWidget();
        // The selected tab gets the all_true background and white text, and the others get the all
        // background and the tan ARGB colour.
        for(int i=0; i < tabWidget.getChildCount(); i++){
        	if(i == selectedTab) {
        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all_true);
        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
        		.setTextColor(0xffffffff);
        	} else {
        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all);
        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
        		.setTextColor(0xff958a6c);
        	}
        }
        
        
        backLayout = (LinearLayout) findViewById(R.id.back);
        loader = new MyBetHandler(this);
    }
    
    
    private void loadData() {
    	// Callers must supply extras or getExtras() returns null and this throws; a missing "key"
    	// reads as 0.
    	sourceMode = getIntent().getExtras().getInt("key");

        // get current numbers
        if (AppUtils.isNetworkAvailable(this)) {
            // Progress dialog shown only when a request is sent; otherwise a toast reports no
            // network.
            AppUtils.showProgressDialog(this,getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 29, "D1003");
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


    private void bindListeners() {
        tabHost.setOnTabChangedListener(this);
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

	@Override
	public void onTabChanged(String tabId) {
		TabWidget tabWidget = tabHost.getTabWidget();
		if(tabId.equals(tabCurrentId)) {
			selectedTab = 0;
			for(int i=0; i < tabWidget.getChildCount(); i++){
	        	if(i == selectedTab) {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all_true);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xffffffff);
	        	} else {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xff958a6c);
	        	}
	        }
		} else if(tabId.equals(tabWinningId)) {
			selectedTab = 1;
			for(int i=0; i < tabWidget.getChildCount(); i++){
	        	if(i == selectedTab) {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all_true);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xffffffff);
	        	} else {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xff958a6c);
	        	}
	        }
		} else if(tabId.equals(tabPriorId)) {
			selectedTab = 2;
			for(int i=0; i < tabWidget.getChildCount(); i++){
	        	if(i == selectedTab) {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all_true);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xffffffff);
	        	} else {
	        		tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.all);
	        		((TextView)tabWidget.getChildAt(i).findViewById(R.id.tabhost_name))
	        		.setTextColor(0xff958a6c);
	        	}
	        }
		}
	}
	

}
