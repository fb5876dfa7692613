/*
 * Applies results from the coin-balance, coin-exchange, opening-application and code-check
 * requests to CoinApplicationActivity. Code 0 shows tcoin, and code 1 saves the static name,
 * payment and account to the pay content provider, clears the password and switches
 * CoinExchangeActivity's tabHost to tab 0. Code 4 enables the code submit button and code 5 swaps
 * the code layout for the coin form. Unlike its sibling handlers, a timeout (99) here does not
 * open NetworkActivity.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

/**
 * Handler，处理金币余额(U1109)、金币兑换申请(U1107)、开通申请(S1000)和验证码(CoinAuthRequest)返回消息
 */
public class CoinApplicationHandler extends Handler {
	final CoinApplicationActivity activity;

	public CoinApplicationHandler(CoinApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.pointView.setText(msg.getData().getString("tcoin"));
			break;
		case 1:
			// 申请成功: keep name, payment and account for the next application
			ContentValues values = new ContentValues();
			values.put("Truename", CoinApplicationActivity.accountName);
			values.put("Payment", CoinApplicationActivity.payType);
			values.put("Account", CoinApplicationActivity.account);
			Uri uri = Uri.parse("content://com.Qhuale.ContentProvider_Pay");
			Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
			// A single saved record is kept: the row is inserted when the provider is empty, and
			// otherwise every row is updated because update has no selection.
			if (cursor.getCount() == 0) {
				activity.getContentResolver().insert(uri, values);
			} else {
				activity.getContentResolver().update(uri, values, null, null);
			}
			cursor.close();
			activity.passwordEdit.setText("");
			Toast.makeText(activity, activity.getString(R.string.exchange_succ),
					Toast.LENGTH_SHORT).show();
			// the record tab reloads on resume and shows the new application
			CoinExchangeActivity.tabHost.setCurrentTab(0);
			break;
		case 2:
		case 3:
			Toast.makeText(activity, msg.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 4:
			// 申请成功 (S1000): the code can now be sent
			activity.installState = 1;
			activity.codeSubmitView.setBackgroundResource(R.drawable.btn_01_off);
			activity.codeSubmitView.setEnabled(true);
			break;
		case 5:
			// code accepted: CoinAuthRequest set AppConfig.coinCertified, the form replaces the code
			activity.coinLayout.setVisibility(View.VISIBLE);
			activity.codeLayout.setVisibility(View.GONE);
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		// The shared progress dialog is cancelled only if it exists and is showing; no network
		// screen is started from here.
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
