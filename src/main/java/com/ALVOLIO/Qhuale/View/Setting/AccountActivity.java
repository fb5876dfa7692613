/*
 * Builds a three-tab account screen whose tabs host the personal info, change password and logout
 * activities, and keeps the selected tab index in a static field so a rebuilt screen reopens on
 * the same tab. Each tab indicator is inflated from one layout, and its bar view gets one drawable
 * when selected and another when not. The running instance is kept in a static field so the child
 * tab activities can finish the whole screen. onCreate must build the tabs before binding the
 * change listener.
 */
package com.ALVOLIO.Qhuale.View.Setting;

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
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.umeng.analytics.MobclickAgent;

public class AccountActivity extends TabActivity implements TabHost.OnTabChangeListener {
    final String tabLogoutTag = "tabLogout";
    final String tabPasswordTag = "tabPassword";
    final String tabPersonalTag = "tabPersonal";
    /**
     * Static so the tab activities and later instances can reach the host and the last selected
     * index; currentTab survives onDestroy.
     */
    public static TabHost tabHost = null;
    public static int currentTab = 0;
    /**
     * Set in onCreate and cleared in onDestroy; LogoutActivity and PasswordActivity call finish on
     * it.
     */
    public static AccountActivity instance = null;

    /**
     * Tabs are added in a fixed order, personal, password, logout, which gives indices 0, 1 and 2;
     * onTabChanged relies on that mapping.
     */
    private void initTabs() {
        tabHost = getTabHost();
        Intent intent_personal = new Intent(this, PersonalInfoActivity.class);
        View view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.personal_info));
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabPersonalTag).setIndicator(view).setContent(intent_personal);
        tabHost.addTab(tabSpec);

        Intent intent_password = new Intent(this, PasswordActivity.class);
        view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.change_password));
        tabSpec = tabHost.newTabSpec(tabPasswordTag).setIndicator(view).setContent(intent_password);
        tabHost.addTab(tabSpec);

        Intent intent_logout = new Intent(this, LogoutActivity.class);
        view = LayoutInflater.from(this).inflate(R.layout.tabhost_item, null);
        ((TextView) view.findViewById(R.id.tabhost_name)).setText(getString(R.string.member_exits));
        tabSpec = tabHost.newTabSpec(tabLogoutTag).setIndicator(view).setContent(intent_logout);
        tabHost.addTab(tabSpec);

        // The listener is not bound yet, so onTabChanged does not run for this selection and the
        // bar drawables are set by the loop below instead.
        tabHost.setCurrentTab(currentTab);
        TabWidget tabWidget = tabHost.getTabWidget();
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            if (i == currentTab) {
                // The selected tab gets tab_bar_off and every other tab gets tab_bar_on;
                // onTabChanged uses the same assignment.
                tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
            } else {
                tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
            }
        }
    }

    private void bindTabListener() {
        tabHost.setOnTabChangedListener(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // requestWindowFeature has to come before setContentView, and the custom title layout can
        // only be set afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.account_title));
        initTabs();
        bindTabListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the child activities do not reach a destroyed host.
        instance = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Replaces the default transition with a fade whenever the screen is left.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onTabChanged(String tabID) {
        TabWidget tabWidget = tabHost.getTabWidget();
        if (tabID.equals(tabPersonalTag)) {
            currentTab = 0;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab) {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
                } else {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
                }
            }
        } else if (tabID.equals(tabPasswordTag)) {
            currentTab = 1;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab) {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
                } else {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
                }
            }
        } else if (tabID.equals(tabLogoutTag)) {
            currentTab = 2;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab) {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
                } else {
                    tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
                }
            }
        }
    }
}
