/*
 * Hosts three tab screens (today's records, the month calendar and the exchange), each started as
 * its own activity, and draws the selected tab's bar differently from the rest. setupTabs fills
 * the static tabHost and draws the bars from currentTab. onTabChanged then reads the new index
 * back from the host and redraws, so currentTab and the bars follow every switch. The static
 * tabHost is set only once onCreate has run.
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

/**
 * 今日积分: tab host of the points screens, opened from the main menu. Tab 0 is today's ad records,
 * tab 1 the month calendar and tab 2 the points exchange (ExchangeActivity with its own tabs).
 */
public class TodayPointActivity extends TabActivity implements OnTabChangeListener {
	public static TabHost tabHost;
	final String todayTabTag = "tabToday";
	final String monthTabTag = "tabMonth";
	final String exchangeTabTag = "tabExchange";
	private int currentTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and setFeatureInt must come
		// after it, or the custom title is not applied.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView textView = (TextView) findViewById(R.id.title_name);
		textView.setText(getString(R.string.today_point_title));

		setupTabs();
		// The listener is attached after setupTabs, so setting the first tab does not reach
		// onTabChanged; setupTabs draws the bars itself.
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void addTab(String tag, int labelId, Class<?> cls) {
		View v = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
		((TextView) v.findViewById(R.id.tabhost_name)).setText(getString(labelId));
		// Each tab shows an inflated tabhost_item view as its label and runs the activity named by
		// the Intent as its content.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(v).setContent(new Intent(this, cls)));
	}

	private void setupTabs() {
		tabHost = getTabHost();
		addTab(todayTabTag, R.string.today_tab, TodayActivity.class);
		addTab(monthTabTag, R.string.month_tab, MonthActivity.class);
		addTab(exchangeTabTag, R.string.currency_exchange, ExchangeActivity.class);
		tabHost.setCurrentTab(currentTab);
		updateBars();
	}

	/**
	 * The selected tab's bar gets tab_bar_off and every other tab gets tab_bar_on, as in
	 * ExchangeActivity.
	 */
	private void updateBars() {
		TabWidget tw = tabHost.getTabWidget();
		for (int i = 0; i < tw.getChildCount(); i++) {
			// With currentTab 1, child 1 gets tab_bar_off and children 0 and 2 get tab_bar_on.
			if (i == currentTab)
				tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
			else
				tw.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// The index is read back instead of matching tabId, because updateBars picks the bars by
		// position.
		currentTab = tabHost.getCurrentTab();
		updateBars();
	}
}
