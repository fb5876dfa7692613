/*
 * Shows a ranking list. onCreate sets the static instance and creates the static TopHandler, then
 * clears the static topList. It sends one report request with a progress dialog, or shows a toast
 * when offline. The back button and the back key both return to KuaiMainActivity when origin is 0,
 * otherwise to KuaiBetActivity.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.UI.QhualeListView;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Kuai.adapter.TopAdapter;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

import java.util.ArrayList;

/**
 * Ranking screen. topList is static and TopHandler is reachable through the static handler.
 */
public class KuaiTopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onPause, so it is null whenever this screen is not in front;
     * readers must check it for null.
     */
    public static KuaiTopActivity instance;

    QhualeListView topListView;
    TopAdapter topAdapter;
    private LinearLayout backLayout;
    public static TopHandler handler;

    /**
     * Replaced by a new empty list on each create.
     */
    public static ArrayList topList;

    /**
     * This is kept per instance, unlike the static origin of KuaiMyBetActivity, and comes from the
     * starting Intent's key extra.
     */
    public int origin = 0;

    private void initViews() {
        handler = new TopHandler(this);
        topListView = (QhualeListView) findViewById(R.id.top_list);
        backLayout = (LinearLayout) findViewById(R.id.back);
    }

    private void loadTopData() {
        // This needs a starting Intent with extras, as KuaiMainActivity gives; getInt yields 0 if
        // key is missing from them.
        origin = getIntent().getExtras().getInt("key");
        topList = new ArrayList();

        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 36, "K1006");
        } else
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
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

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kuai_top);
        instance = this;

        initViews();
        // initViews runs first, so the static handler already points at this screen when the
        // request is sent.
        loadTopData();
        setListeners();
    }

    /**
     * The back key is consumed and follows the same origin rule as the back button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (origin == 0) {
                startActivity(new Intent(this, KuaiMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, KuaiBetActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
    }
}
