/*
 * Shows the prior-period bets that ShuangMyBetActivity keeps in its static priorBets list, inside
 * one of that screen's tabs. On create it finds the list view, appends a blank record with view
 * type "0" to the shared list when needed, and binds it to a BetListAdapter. The back key reads
 * ShuangMyBetActivity.sourceMode to return to the main screen or the bet screen.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;

public class ShuangPriorPeriodNumbersActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static ShuangPriorPeriodNumbersActivity instance = null;

    public static PriorPeriodHandler loader;
    ListView numbersList;
    BetListAdapter numbersAdapter;

    private void initViews() {
        loader = new PriorPeriodHandler(this);
        numbersList = (ListView) findViewById(R.id.no_list);
    }

    private void loadNumbers() {
        // When the shared list is still null, no adapter is set and the list shows nothing.
        if (ShuangMyBetActivity.priorBets != null)
        {
            // Appended to the shared static list, unless an earlier create already left the blank
            // record at its end.
            MyBetRecord record = new MyBetRecord("", "", "", "0", "");
            // Example: a list ending in a record of view type "1" gets the blank record added; one
            // already ending in type "0" is left alone, and an empty list always gets it. Every
            // element must be a MyBetRecord for the cast.
            if (ShuangMyBetActivity.priorBets.isEmpty() || !((MyBetRecord) ShuangMyBetActivity.priorBets.get(ShuangMyBetActivity.priorBets.size() - 1)).getViewType().equals("0"))
                ShuangMyBetActivity.priorBets.add(record);
            numbersAdapter = new BetListAdapter(this, ShuangMyBetActivity.priorBets);
            numbersList.setAdapter(numbersAdapter);
        }
    }

    /** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shuangmybet_item);
        
        instance = this;

        // Must run before loadNumbers, which uses numbersList.
        initViews();

        loadNumbers();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses the host tab screen's mode: 0 goes to the main screen, 1 to the bet screen, and
			// other values only finish.
			if (ShuangMyBetActivity.sourceMode == 0) {
        		startActivity(new Intent(this, ShuangMainActivity.class));
        	} else if (ShuangMyBetActivity.sourceMode == 1) {
        		startActivity(new Intent(this, ShuangBetActivity.class));
        	}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
}
