/*
 * Hosts the three registration steps in a TabActivity and pins the visible tab to the static
 * currentTabIndex, so tapping the indicators cannot move to another step. onCreate resets the step
 * to 0, records itself in instance and the TabHost in tabHost, builds the tabs and colours their
 * bars once, and starts an IconListRequest. Code that advances a step must change currentTabIndex
 * before switching tabs, because onTabChanged switches back to whatever that field holds.
 */
package com.ALVOLIO.Qhuale.View;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.request.IconListRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * Registration steps as tabs: 0 account (RegisterInfoActivity), 1 check, 2 personal details
 * (PersonalInfoActivity in registration mode). Only the tab in currentTabIndex can be shown;
 * RegisterInfoHandler moves on to tab 2 once U1001 accepts the account.
 */
public class RegisterActivity extends TabActivity implements TabHost.OnTabChangeListener, TabHost.TabContentFactory {
    /**
     * The tags only name the three tabs; the code selects tabs by index, not by tag.
     */
    final String tabAccountTag = "tabAccount";
    final String tabCheckTag = "tabCheck";
    final String tabPersonalTag = "tabPersonal";
    /**
     * Holds the TabHost from the latest onCreate; onDestroy clears only instance, so this keeps
     * its last value after the screen closes.
     */
    public static TabHost tabHost = null;
    /**
     * The only tab onTabChanged allows. Set it before calling setCurrentTab with a new step, or
     * the listener sends the user straight back.
     */
    public static int currentTabIndex = 0;
    /**
     * Non-null from onCreate until onDestroy.
     */
    public static RegisterActivity instance = null;

    private void initTabs() {
        tabHost = getTabHost();
        Intent intent_account = new Intent(this, RegisterInfoActivity.class);
        View view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.register_account));
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabAccountTag).setIndicator(view).setContent(intent_account);
        tabHost.addTab(tabSpec);

        // The check step only marks progress: U1001 checks the account on tab 0, so this tab shows an empty view.
        view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.register_check));
        // setContent(this) routes this tab's content to createTabContent instead of an activity.
        tabSpec = tabHost.newTabSpec(tabCheckTag).setIndicator(view).setContent(this);
        tabHost.addTab(tabSpec);

        Intent intent_personal = new Intent(this, PersonalInfoActivity.class);
        view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.personal_info));
        tabSpec = tabHost.newTabSpec(tabPersonalTag).setIndicator(view).setContent(intent_personal);
        tabHost.addTab(tabSpec);

        // The current tab's bar gets tab_bar_off and every other bar gets tab_bar_on. This file
        // colours the bars only here, so the bars do not change on their own when the step later
        // changes.
        tabHost.setCurrentTab(currentTabIndex);
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            if (i == currentTabIndex) {
                tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
            } else {
                tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Reset before initTabs, so a new registration opens on tab 0 even if the static field was
        // left at 2 by an earlier registration.
        currentTabIndex = 0;
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.register_title));
        initTabs();
        // The listener is attached after initTabs, so the tab selection made while building the
        // tabs is not checked by onTabChanged.
        tabHost.setOnTabChangedListener(this);
        // The interest icons for tab 2 are fetched now; FileDownloadTask reports nothing while
        // this screen exists.
        IconListRequest iconRequest = new IconListRequest();
        // context is assigned before start so the request has it when it runs.
        iconRequest.context = this;
        iconRequest.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing instance lets other code see that the registration screen is gone.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Uses a fade for the next screen transition, set right after the screen is paused.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * A tapped tab other than the current step goes straight back to it.
     */
    @Override
    public void onTabChanged(String tabID) {
        // Example: with currentTabIndex 0, a tap on the personal tab arrives with tab 2 current,
        // and setCurrentTab(0) returns to tab 0. That call fires this listener again, and the
        // indexes now match, so it stops.
        if (tabHost.getCurrentTab() != currentTabIndex) {
            tabHost.setCurrentTab(currentTabIndex);
        }
    }

    @Override
    public View createTabContent(String tag) {
        // Returns a blank view each time it is called, so the check tab shows nothing.
        return new View(this);
    }
}
