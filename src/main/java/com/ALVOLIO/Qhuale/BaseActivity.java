package com.ALVOLIO.Qhuale;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Screens that close together: each one finishes when the app broadcasts "finish" (exit,
 * logout, network screen). onCreate leaves the window alone, so subclasses may still call
 * requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends Activity {

	private FinishBroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finishReceiver = new FinishBroadcastReceiver(this);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(finishReceiver, new IntentFilter("finish"), RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, new IntentFilter("finish"));
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
