/*
 * Form for a coin exchange request, behind a code verification step. Each onResume sends a code
 * report when the network is up, rebuilds the views and handler, and prefills name and account
 * from the pay content provider and the phone number from UserSession. It then binds listeners,
 * and when AppConfig.coinCertified is set it shows the exchange form and hides the code section.
 * The Submit view starts a CoinApplicationTask, and the code-submit view starts a CoinAuthRequest
 * with the typed code, each on its own thread behind the progress dialog. Releasing enter checks
 * the form, which requires a whole multiple of 100, and sends another code report.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.PayDialog;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.CoinApplicationTask;
import com.ALVOLIO.Qhuale.request.CoinAuthRequest;

import java.util.Timer;

public class CoinApplicationActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {
	public static CoinApplicationHandler handler;
	/**
	 * onTouch writes these before validation, and other classes can read them; payType becomes "2"
	 * on every loadData.
	 */
	public static String account, password, amount, accountName, payType = "1";
	public static TextView bankNameView;
	public static String[] payTypes;
	/**
	 * Starts at 0, so unless it is set before loadData the code-submit view is disabled and shows
	 * the no_install background.
	 */
	int installState = 0;

	public static CoinApplicationActivity instance = null;
	private final int retryLimit = 50;

	private Button cancelButton;
	Button enterButton;
	private EditText accountNameEdit, accountEdit;
	EditText amountEdit;
	/**
	 * Holds the same trimmed amount string as the static amount field, reachable through this
	 * instance.
	 */
	public String amountText;
	EditText passwordEdit;
	TextView pointView;
	LinearLayout coinLayout;
	private TextView phoneView;
	TextView submitView;
	TextView codeSubmitView;
	private EditText codeEdit;
	RelativeLayout codeLayout;
	public String pending;

	Timer timer;

	private void initViews() {
		cancelButton = (Button) findViewById(R.id.cancle);
		enterButton = (Button) findViewById(R.id.enter);
		bankNameView = (TextView) findViewById(R.id.bank_name);
		accountNameEdit = (EditText) findViewById(R.id.account_name);
		accountEdit = (EditText) findViewById(R.id.account);
		amountEdit = (EditText) findViewById(R.id.amount);
		passwordEdit = (EditText) findViewById(R.id.passwd);
		pointView = (TextView) findViewById(R.id.point);
		coinLayout = (LinearLayout) findViewById(R.id.coin_application);
		phoneView = (TextView) findViewById(R.id.phone);
		submitView = (TextView) findViewById(R.id.Submit);
		codeSubmitView = (TextView) findViewById(R.id.code_cubmit);
		codeEdit = (EditText) findViewById(R.id.code);
		codeLayout = (RelativeLayout) findViewById(R.id.application_code);

		// Built again on each resume, together with every view reference above.
		handler = new CoinApplicationHandler(this);
	}

	private void loadData() {
		payTypes = getResources().getStringArray(R.array.pay);
		
		if (installState == 0) {
			codeSubmitView.setBackgroundResource(R.drawable.no_install);
			codeSubmitView.setEnabled(false);
		}

		String url = "content://com.Qhuale.ContentProvider_Pay";

		// Only the first row fills name and account; with no rows both keep their current text.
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

		// Shows the UserName label, a full-width colon and the phone number from the session.
		phoneView.setText(this.getString(R.string.UserName) + "："
				+ UserSession.getInstance().getPhone());

		bankNameView.setText(this.getString(R.string.caifutong));
		payType = "2";
		// Unlike the points exchange screen, the amount stays empty and editable; the password is
		// cleared on each resume.
		amountEdit.setText("");
		passwordEdit.setText("");
	}

	private void bindListeners() {
		cancelButton.setOnTouchListener(this);
		enterButton.setOnTouchListener(this);
		submitView.setOnClickListener(this);
		codeSubmitView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_name:
			PayDialog.showPayDialog(this);
			break;
		case R.id.Submit:
			AppUtils.logDebug("Date", "Submit----");
			// The task receives this activity as its context and runs on its own thread; without a
			// network only a toast is shown.
			if (AppUtils.isNetworkAvailable(this)) {

				AppUtils.showProgressDialog(this, getString(R.string.please_wait), true);
				CoinApplicationTask task = new CoinApplicationTask();
				task.context = this;
				task.start();
			} else {

				Toast.makeText(this,
					getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.code_cubmit:
			// An empty or all-blank code does nothing and shows no toast.
			if (codeEdit.getText().toString().trim().length() > 0) {
				if (AppUtils.isNetworkAvailable(this)) {

					AppUtils.showProgressDialog(this, getString(R.string.please_wait), true);
					CoinAuthRequest request = new CoinAuthRequest();
					request.context = this;
					request.authCode = codeEdit.getText().toString().trim();
					request.start();
				} else {

					Toast.makeText(this,
						getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.coinapplication);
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

		// The report and dialog come before initViews, so they do not depend on the view fields
		// being set.
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(this, 37, "U1109");
		} else {
			Toast.makeText(this,
					getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
		initViews();

		loadData();

		bindListeners();

		// When not certified, the two layouts keep whatever visibility they already have.
		if (AppConfig.coinCertified) {
			coinLayout.setVisibility(View.VISIBLE);
			codeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Handles press and release the same way as the points exchange screen: ACTION_DOWN shows
		// the pressed look, and ACTION_UP restores it and then acts. Returning false leaves the
		// event unconsumed.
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

				if (!AppUtils.isNetworkAvailable(CoinApplicationActivity.this)) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT).show();
					return false;
				}

				accountName = accountNameEdit.getText().toString().trim();
				account = accountEdit.getText().toString().trim();
				// amountText and the static amount receive the same string, both before
				// validation.
				amountText = amount = amountEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();

				// Checks run in order and stop at the first failure: name, account, amount,
				// password, the password's md5 against the session hash, the bank label, then
				// whole hundreds.
				if (accountName.length() == 0) {

					Toast.makeText(this,
						getString(R.string.account_name_error), Toast.LENGTH_SHORT).show();
				} else if (account.length() == 0) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.account_error), Toast.LENGTH_SHORT).show();
				} else if (amount.length() == 0) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.amount_error), Toast.LENGTH_SHORT).show();
				} else if (password.length() == 0) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.password_length), Toast.LENGTH_SHORT).show();
				} else if (!AppUtils.md5(password).equals(UserSession.getInstance().getPasswordMd5())) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.error_password), Toast.LENGTH_SHORT).show();
				} else if (bankNameView.getText().length() == 0) {

					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.bank_error), Toast.LENGTH_SHORT).show();
				}
				else if (Integer.valueOf(amount) % 100 != 0) {

					// Amounts must be whole hundreds: 300 % 100 is 0 and passes, while 250 % 100
					// is 50 and is rejected; the message puts "100" in place of "$".
					Toast.makeText(CoinApplicationActivity.this,
						getString(R.string.amunt_no_coin_error)
								.replace("$", "100"), Toast.LENGTH_SHORT).show();
				} 
				else {
					// 验证通过提交申请
					AppUtils.sendCodeReport(this, 38, "U1107");
				}
				break;
			}
			break;
		}
		// Every path ends here with false, so the touch event is never consumed.
		return false;
	}
}
