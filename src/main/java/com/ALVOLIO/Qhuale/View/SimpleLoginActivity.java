/*
 * Shows the account and password form and drives both buttons from one touch listener. A press
 * swaps in the pressed background and text colour. The release restores them and then acts. Login
 * checks the network and the password, keeps the account and the md5 of the password in static
 * fields, shows a wait dialog and starts LoginTask. Cancel returns to LoginActivity and closes
 * this screen.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.request.LoginTask;
import com.umeng.analytics.MobclickAgent;

/**
 * Account and password login (U1003). SimpleLoginHandler stores the account on success and opens
 * WXEntryActivity.
 */
public class SimpleLoginActivity extends BaseActivity implements OnTouchListener{
	/**
	 * Replaced by each onCreate with a handler bound to that instance.
	 */
	public static SimpleLoginHandler loginHelper;
	/** The typed account (uid). */
	public static String mailAccount = "";
	/** md5 of the typed password, as stored in the Password column. */
	public static String encryptedPassword = "";
	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button cancelButton;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.simplelogin);
		loginHelper = new SimpleLoginHandler(this);
		accountInput = (EditText) findViewById(R.id.account);
		passwordInput = (EditText) findViewById(R.id.password_picker);
		loginButton = (Button) findViewById(R.id.login);
		cancelButton = (Button) findViewById(R.id.cancle);
		// Touch listeners are used instead of click listeners so the button look can change on
		// both press and release.
		loginButton.setOnTouchListener(this);
		cancelButton.setOnTouchListener(this);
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
		case R.id.login:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				loginButton.setBackgroundResource(R.drawable.btn_02_off);
				loginButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				loginButton.setBackgroundResource(R.drawable.btn_01_off);
				loginButton.setTextColor(AppConfig.textColor);
				// Either check stops the login with a toast. Only an empty password is rejected;
				// an empty account still passes after the trim.
				if(!AppUtils.isNetworkAvailable(this)){
					Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					return false;
				}
				if(passwordInput.getText().toString().length()==0){
					Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
					return false;
				}
				// Set before LoginTask starts, so these static fields hold this attempt's values
				// while the request runs.
				mailAccount = accountInput.getText().toString().trim();
				encryptedPassword = AppUtils.md5(passwordInput.getText().toString());
				AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
				LoginTask login = new LoginTask();
				login.context = this;
				login.uid = mailAccount;
				login.passwd = encryptedPassword;
				login.start();
				break;
			}
			break;
		case R.id.cancle:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				cancelButton.setBackgroundResource(R.drawable.btn_02_off);
				cancelButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				cancelButton.setBackgroundResource(R.drawable.btn_01_off);
				cancelButton.setTextColor(AppConfig.textColor);
				// The keyboard is hidden through the touched view before this screen finishes.
				startActivity(new Intent(this,LoginActivity.class));
				AppUtils.hideKeyboard(v);
				this.finish();
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the Button's own touch handling still
		// runs.
		return false;
	}
}
