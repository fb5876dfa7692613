/*
 * Hosts a two-tab screen under a custom title bar; the first tab runs ContentActivity and the
 * second ApplicationActivity, each started from an Intent. The tabs are built once in onCreate,
 * and the activity then listens for tab changes. The tab's position, 0 or 1, is kept in
 * currentTab. Every change repaints the bar view inside each tab indicator, so the current tab's
 * bar shows tab_bar_off and the other shows tab_bar_on.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.umeng.analytics.MobclickAgent;

public class ExchangeActivity extends TabActivity implements OnTabChangeListener {
	/**
	 * Public static handle to the tab host, assigned in setupTabs.
	 */
	public static TabHost tabHost;
	final String contentTabTag = "tabContent";
	final String applicationTabTag = "tabApplication";
	private int currentTab = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title must be requested before setContentView, and its layout can only be set
		// after it, so the title text is looked up afterwards.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        TextView textView = (TextView) findViewById(R.id.title_name);
        textView.setText(getString(R.string.currency_exchange));

        setupTabs();
        registerTabListener();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Sets a fade in and fade out for the transition that follows this pause.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void setupTabs() {
		Intent intent;
		View v;
		TextView tv;
		TabHost.TabSpec spec;

		tabHost = getTabHost();

		intent = new Intent(this, ContentActivity.class);
	    v = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
	    tv = (TextView) v.findViewById(R.id.tabhost_name);
	    tv.setText(this.getString(R.string.exchange_content));
	    // The tag given here is the tabId that onTabChanged later compares against to pick index 0
	    // or 1.
	    spec = tabHost.newTabSpec(contentTabTag).setIndicator(v).setContent(intent);
	    tabHost.addTab(spec);
	    
		intent = new Intent(this,ApplicationActivity.class);
	    v = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
	    tv = (TextView) v.findViewById(R.id.tabhost_name);
	    tv.setText(this.getString(R.string.exchange_application));
	    spec = tabHost.newTabSpec(applicationTabTag).setIndicator(v).setContent(intent);
	    tabHost.addTab(spec);

	    // The initial bars are painted here directly, because the change listener is only
	    // registered after this method returns.
	    tabHost.setCurrentTab(currentTab);
	    TabWidget tw = tabHost.getTabWidget();
	    for(int i =0; i< tw.getChildCount(); i++) {
	    	if(i == currentTab)
	    		tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
		    else{	    	
		    	tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
		    }	    
	    }
	}

	private void registerTabListener() {
		// Called from onCreate after setupTabs, so tabHost is already assigned here.
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	public void onTabChanged(String tabId) {
	    TabWidget tw = tabHost.getTabWidget();

		// Tags other than the two known ones change neither currentTab nor any bar.
		if(tabId.equals(contentTabTag)) {
			currentTab = 0;

		    for(int i =0; i< tw.getChildCount(); i++) {
		    	if(i == currentTab)
		    		tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
			    else{	    	
			    	tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
			    }	    
		    }
		}
		else if(tabId.equals(applicationTabTag)) {
	    	currentTab = 1;

		    for(int i =0; i< tw.getChildCount(); i++) {
		    	if(i == currentTab)
		    		tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
			    else{	    	
			    	tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
			    }	    
		    }
		}
	}
}
