/*
 * Shows a no-network screen with a refresh button and a quit button. onTouch swaps each button's
 * background and text color on press and release. On release, refresh closes the screen only when
 * AppUtils reports a network, and quit closes it and broadcasts "finish". The static instance
 * field points at the live activity between onCreate and onDestroy.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

public class NetworkActivity extends BaseActivity implements OnTouchListener{
	private Button refreshButton;
	private Button quitButton;
	/**
	 * Null whenever no instance has been created or the last one was destroyed, so callers can
	 * test it to see whether this screen exists.
	 */
	public static NetworkActivity instance = null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.network);
		instance = this;
		TextView  versionText = (TextView) findViewById(R.id.version);
		versionText.setText("Copyright \u00a9 Veltrane(" + AppConfig.appVersion + "), All Rights Reserved. ");
		refreshButton = (Button) findViewById(R.id.btrefresh);
		quitButton = (Button) findViewById(R.id.btquit);
		refreshButton.setOnTouchListener(this);
		quitButton.setOnTouchListener(this);
	   }

	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    instance = null;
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
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.btrefresh:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				refreshButton.setBackgroundResource(R.drawable.btn_02_off);
				refreshButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				refreshButton.setBackgroundResource(R.drawable.btn_01_off);
				refreshButton.setTextColor(AppConfig.textColor);
				// Without a network the screen stays open and only a toast is shown.
				if(AppUtils.isNetworkAvailable(this)){
					this.finish();
				}else{
					Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
				break;
			}
			break;
		case R.id.btquit:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				quitButton.setBackgroundResource(R.drawable.btn_02_off);
				quitButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				quitButton.setBackgroundResource(R.drawable.btn_01_off);
				quitButton.setTextColor(AppConfig.textColor);
				this.finish();
				// The broadcast uses the application context, so it is sent even though this
				// activity has just called finish.
				this.getApplicationContext().sendBroadcast(new Intent("finish"));
				break;
			}
			break;
		}
		// Returning false keeps the touch unconsumed, so default button handling continues.
		return false;
	}
	
	
}
