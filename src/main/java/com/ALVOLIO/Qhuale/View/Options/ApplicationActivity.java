/*
 * Form for a points exchange request with account name, account, a fixed amount and the user's
 * password. onCreate only sets the layout. Each onResume sends a code report when the network is
 * up, rebuilds the views and handler, prefills name and account from the pay content provider, and
 * binds touch listeners. Releasing the enter button checks the fields in a fixed order and stops
 * at the first failure with a toast; when every check passes it sends another code report. The
 * entered values are copied into public static fields, which other classes can read.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.PayDialog;
import com.ALVOLIO.Qhuale.model.UserSession;

public class ApplicationActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	public static ApplicationHandler handler;
	/**
	 * payType starts as "1", but loadPayInfo sets it to "2" on every resume.
	 */
	public static String account, password, amount, accountName, payType = "1";
	public static TextView bankNameView;
	/**
	 * Filled from R.array.pay in loadPayInfo.
	 */
	public static String[] payTypes;

	public static ApplicationActivity instance = null;

	private Button cancelButton;
	Button enterButton;
	private EditText accountNameEdit, accountEdit, amountEdit;
	EditText passwordEdit;
	TextView pointView;
	int state;

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancle);
		enterButton = (Button) findViewById(R.id.enter);
		bankNameView = (TextView) findViewById(R.id.bank_name);
		accountNameEdit = (EditText) findViewById(R.id.account_name);
		accountEdit = (EditText) findViewById(R.id.account);
		amountEdit = (EditText) findViewById(R.id.amount);
		passwordEdit = (EditText) findViewById(R.id.passwd);
		pointView = (TextView) findViewById(R.id.point);

		// Built on every resume because initViews runs from onResume, so the static handler always
		// refers to the newest instance of this screen.
		handler = new ApplicationHandler(this);
	}

	private void loadPayInfo() {
		payTypes = getResources().getStringArray(R.array.pay);
		String url = "content://com.Qhuale.ContentProvider_Pay";

		// Only the first row is used; with zero rows the name and account edits keep their current
		// text.
		Cursor infoCursor = getContentResolver().query(Uri.parse(url), null, null,
				null, null);
		infoCursor.moveToFirst();
		if (0 != infoCursor.getCount()) {
			accountNameEdit.setText(infoCursor
					.getString(infoCursor.getColumnIndex("Truename")));
			accountEdit.setText(infoCursor
					.getString(infoCursor.getColumnIndex("Account")));
		}
		infoCursor.close();

		// Bank label, pay type, amount and password are reset on each resume: the amount is fixed
		// at 10000 and cannot be edited, and any typed password is cleared.
		bankNameView.setText(this.getString(R.string.caifutong));
		payType = "2";
		amountEdit.setText("10000");
		passwordEdit.setText("");
		amountEdit.setEnabled(false);
	}

	private void bindListeners() {
		cancelButton.setOnTouchListener(this);
		enterButton.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_name:
			PayDialog.showPayDialog(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.application);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);

		// The report and dialog come before initViews in this call, so they do not depend on the
		// view fields being set.
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(this, 4, "U1090");
		} else {
			Toast.makeText(this,
					getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}

		initViews();

		loadPayInfo();

		bindListeners();

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The buttons react to touch rather than click: ACTION_DOWN shows the pressed look, and
		// ACTION_UP restores it and then acts. Returning false leaves the event unconsumed.
		switch (v.getId()) {
		case R.id.cancle:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelButton.setBackgroundResource(R.drawable.btn_02_off);
				cancelButton.setTextColor(AppConfig.pressedTextColor);
				break;

			case MotionEvent.ACTION_UP:
				cancelButton.setBackgroundResource(R.drawable.btn_01_off);
				cancelButton.setTextColor(AppConfig.textColor);
				this.finish();
				break;
			}
			break;
		case R.id.enter:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				enterButton.setBackgroundResource(R.drawable.btn_02_off);
				enterButton.setTextColor(AppConfig.pressedTextColor);
				break;

			case MotionEvent.ACTION_UP:
				enterButton.setBackgroundResource(R.drawable.btn_01_off);
				enterButton.setTextColor(AppConfig.textColor);

				if (!AppUtils.isNetworkAvailable(ApplicationActivity.this)) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT).show();

					// Returns before any field is read, so the static values keep what the last
					// attempt stored.
					return false;
				}

				// Written to the static fields before validation, so a rejected attempt still
				// overwrites them.
				accountName = accountNameEdit.getText().toString().trim();
				account = accountEdit.getText().toString().trim();
				amount = amountEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();

				// Checks run in this order and only the first failure is shown: name, account,
				// amount, password, the md5 of the trimmed password against UserSession's stored
				// hash, the bank label, then the amount against AppConfig.maxExchangePoints.
				if (accountName.length() == 0) {

					Toast.makeText(this,
						getString(R.string.account_name_error), Toast.LENGTH_SHORT).show();
				} else if (account.length() == 0) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.account_error), Toast.LENGTH_SHORT).show();
				} else if (amount.length() == 0) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.amount_error), Toast.LENGTH_SHORT).show();
				} else if (password.length() == 0) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.password_length), Toast.LENGTH_SHORT).show();
				} else if (!AppUtils.md5(password).equals(UserSession.getInstance().getPasswordMd5())) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.error_password), Toast.LENGTH_SHORT).show();
				} else if (bankNameView.getText().length() == 0) {

					Toast.makeText(ApplicationActivity.this,
						getString(R.string.bank_error), Toast.LENGTH_SHORT).show();
				} 
				else if (Integer.valueOf(amount) !=
						AppConfig.maxExchangePoints) {

					// The amount must equal maxExchangePoints exactly, so the prefilled 10000
					// passes only when the limit has that value; the message puts the limit, cast
					// to int, in place of "$".
					Toast.makeText(ApplicationActivity.this,
						getString(R.string.amunt_no_error)
								.replace("$", String.valueOf((int) AppConfig.maxExchangePoints)), Toast.LENGTH_SHORT).show();
				} 

				else {
					// 验证通过提交申请
					AppUtils.sendCodeReport(this, 9, "U1101");

				}
				break;
			}
			break;
		}
		return false;
	}
}
