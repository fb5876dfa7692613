/*
 * Shows the my-bets screen as three tabs, each running its own activity: current, winning and
 * prior period records. initTabs builds the tabs, paints the first highlight, and creates the
 * static lists the tab activities bind to and the static handler. onCreate then sends one report
 * request when a network is available. origin, read from the starting Intent, decides whether back
 * leads to KuaiMainActivity or KuaiBetActivity; it is static, so the tab activities' back keys
 * read the same value.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class KuaiMyBetActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    public static TabHost tabHost;

    final String currentTabId = "tabCurrent";
    final String winningTabId = "tabWinning";
    final String priorTabId = "tabPrior";
    /**
     * Index of the highlighted tab, 0 to 2; it is reset to 0 on each create.
     */
    public static int currentTab = 0;

    /**
     * These are recreated empty on each create. The winning and prior tabs bind their adapters to
     * winningList and priorList and append a blank record when the list is empty.
     */
    public static ArrayList currentList;
    public static ArrayList winningList;
    public static ArrayList priorList;

    public static MyBetHandler handler;

    private LinearLayout backLayout;

    /**
     * This is 0 when the screen is opened from KuaiMainActivity, which passes key 0; any other
     * value sends back to KuaiBetActivity.
     */
    public static int origin = 0;

    private void initTabs() {
        currentTab = 0;

        tabHost = getTabHost();

        Intent intent1 = new Intent(this, KuaiCurrentNumberActivity.class);
        // Each tab gets its own inflated indicator, titled from resources; its tabhost_name and bg
        // views are used later for text colour and highlight.
        View indicator1 = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        ((TextView) indicator1.findViewById(R.id.tabhost_name)).setText(getString(R.string.Current_number));
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(currentTabId).setIndicator(indicator1).setContent(intent1);
        tabHost.addTab(tabSpec1);

        Intent intent2 = new Intent(this, KuaiWinningNumberActivity.class);
        // 添加第二个标签
        View indicator2 = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        ((TextView) indicator2.findViewById(R.id.tabhost_name)).setText(getString(R.string.Winning_numbers));
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(winningTabId).setIndicator(indicator2).setContent(intent2);
        tabHost.addTab(tabSpec2);

        Intent intent3 = new Intent(this, KuaiPriorPeriodNumberActivity.class);
        // 添加第三个标签
        View indicator3 = LayoutInflater.from(this).inflate(R.layout.shuangtabhost_item, null);
        ((TextView) indicator3.findViewById(R.id.tabhost_name)).setText(getString(R.string.Prior_period_numbers));
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(priorTabId).setIndicator(indicator3).setContent(intent3);
        tabHost.addTab(tabSpec3);

        // Tab 0 is selected before initListeners attaches onTabChanged, so the first highlight has
        // to be painted here by hand.
        tabHost.setCurrentTab(currentTab);
        TabWidget tabWidget = tabHost.getTabWidget();
        // White text is set only in this loop; onTabChanged changes only the backgrounds.
        for (int i = 0; i < tabWidget.getChildCount(); i++) {
            if (i == currentTab)
                tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all_true);
            else
                tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all);

            ((TextView) tabWidget.getChildAt(i).findViewById(R.id.tabhost_name)).setTextColor(android.graphics.Color.WHITE);
        }

        backLayout = (LinearLayout) findViewById(R.id.back);

        // The lists are created after the tabs are added; the winning and prior tabs check them
        // for null before use.
        currentList = new ArrayList();
        winningList = new ArrayList();
        priorList = new ArrayList();
        handler = new MyBetHandler(this);

        // getExtras() must not be null, so the starting Intent needs at least one extra; getInt
        // returns 0 when key is absent from it.
        origin = getIntent().getExtras().getInt("key");
    }

    private void initListeners() {
        backLayout.setOnClickListener(this);
        tabHost.setOnTabChangedListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back returns to whichever screen origin names and closes this host together with
                // its tab activities.
                if (origin == 0) {
                    startActivity(new Intent(this, KuaiMainActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(this, KuaiBetActivity.class));
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kuai_mybet);

        initTabs();
        initListeners();

        // The report is sent once per create, not on each resume as in the main screen.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 35, "K1004");
        } else
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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

    /**
     * Maps the tab id to index 0, 1 or 2 and highlights only that indicator. For example, picking
     * tabWinning sets currentTab to 1, gives child 1 kuai_all_true and gives children 0 and 2
     * kuai_all; an unknown id changes nothing.
     */
    @Override
    public void onTabChanged(String tabId) {
        TabWidget tabWidget = tabHost.getTabWidget();

        if (tabId.equals(currentTabId)) {
            currentTab = 0;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab)
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all_true);
                else
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all);
            }
        }
        else if (tabId.equals(winningTabId)) {
            currentTab = 1;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab)
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all_true);
                else
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all);
            }
        }
        else if (tabId.equals(priorTabId)) {
            currentTab = 2;
            for (int i = 0; i < tabWidget.getChildCount(); i++) {
                if (i == currentTab)
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all_true);
                else
                    tabWidget.getChildAt(i).findViewById(R.id.bg).setBackgroundResource(R.drawable.kuai_all);
            }
        }
    }
}
