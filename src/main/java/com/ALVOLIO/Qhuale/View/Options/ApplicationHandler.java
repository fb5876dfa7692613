/*
 * Applies the results of the points-balance and points-exchange requests to ApplicationActivity.
 * Code 0 shows the balance from tpoint. Code 1 saves the static name, payment and account fields
 * to the pay content provider, clears the password and switches ExchangeActivity's static tabHost
 * to tab 0. Codes 2, 3, 98 and 99 report failures, and on a timeout NetworkActivity is opened if
 * none is recorded.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;

/**
 * Handler，处理积分余额(U1090)和积分兑换申请(U1101)返回消息
 */
public class ApplicationHandler extends Handler {
	final ApplicationActivity activity;

	public ApplicationHandler(ApplicationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// tpoint is shown exactly as the request put it in the bundle, with no formatting
			// here.
			activity.pointView.setText(msg.getData().getString("tpoint"));
			break;
		case 1:
			// 申请成功: keep name, payment and account for the next application
			ContentValues values = new ContentValues();
			values.put("Truename", ApplicationActivity.accountName);
			values.put("Payment", ApplicationActivity.payType);
			values.put("Account", ApplicationActivity.account);
			// The provider is used as a single saved record: an empty query result inserts the
			// values, and otherwise update with no selection rewrites every row.
			Uri uri = Uri.parse("content://com.Qhuale.ContentProvider_Pay");
			Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
			if (cursor.getCount() == 0) {
				activity.getContentResolver().insert(uri, values);
			} else {
				activity.getContentResolver().update(uri, values, null, null);
			}
			// The cursor is closed after the count is read, whichever branch ran.
			cursor.close();
			// Only the password field is cleared, so another exchange needs the password typed
			// again.
			activity.passwordEdit.setText("");
			Toast.makeText(activity, activity.getString(R.string.exchange_succ),
					Toast.LENGTH_SHORT).show();
			// the record tab reloads on resume and shows the new application
			ExchangeActivity.tabHost.setCurrentTab(0);
			break;
		case 2:
		case 3:
			Toast.makeText(activity, msg.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		// The progress dialog is cancelled before the timeout toast, so the screen does not stay
		// blocked.
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			if (NetworkActivity.instance == null) {
				activity.startActivity(new Intent(activity, NetworkActivity.class));
			}
			break;
		}
	}
}
