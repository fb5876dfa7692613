/*
 * Tears down the app's background work when the user exits, then shows a confirmation dialog whose
 * button is handled by ExitClickListener. The alarm is cancelled and QService stopped before
 * notifications are cleared and a "finish" broadcast is sent, so the dialog only appears after
 * that teardown has started.
 */
package com.ALVOLIO.Qhuale.View;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.umeng.analytics.MobclickAgent;

public class Exit extends Activity {
	/** Called when you exit our the program */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The theme is set before setContentView so the layout is inflated with it.
		setTheme(R.style.Transparent);
		setContentView(R.layout.autoexit);
		// The null check covers the case where QService never set its alarm.
		if(QService.alarmIntent!=null)QService.alarmIntent.cancel();
		stopService(new Intent(Exit.this,QService.class));// Stop background service (program exit)
		((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();// Remove all notifications bar logo
		Exit.this.getApplicationContext().sendBroadcast(new Intent("finish"));
		new AlertDialog.Builder(Exit.this)
		.setTitle(getString(R.string.title_point))
		.setMessage(getString(R.string.exit_toast))
		.setPositiveButton(getString(R.string.enter), new ExitClickListener(Exit.this))
		.create().show();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(Exit.this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
