/*
 * Shows the result of the points exchange-record request on ContentActivity. Code 0 sets the total
 * from sum_point, binds a new ContentAdapter to the static contentList and shows memo if present.
 * Code 1 shows failmsg, and 98 shows resolve_fail. On a 99 timeout it closes the shared progress
 * dialog, shows a toast and opens NetworkActivity unless one is recorded.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.adapter.ContentAdapter;

/**
 * Handler，处理积分兑换记录(U1100)返回消息
 */
public class ContentHandler extends Handler {
	final ContentActivity activity;

	public ContentHandler(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A new adapter replaces any earlier one, so reloading on resume rebinds the list
			// instead of appending to it.
			activity.pointView.setText(msg.getData().getString("sum_point"));
			activity.adapter = new ContentAdapter(activity, ContentActivity.contentList);
			activity.listView.setAdapter(activity.adapter);
			// memo is the server's reason for a record with an account error
			String memo = msg.getData().getString("memo");
			// A null or zero-length memo is skipped, so only a real server reason produces a
			// toast.
			if (memo != null && memo.length() > 0) {
				Toast.makeText(activity, memo, Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			Toast.makeText(activity, msg.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			// The static instance check stops repeated timeouts from stacking NetworkActivity
			// screens.
			if (NetworkActivity.instance == null) {
				activity.startActivity(new Intent(activity, NetworkActivity.class));
			}
			break;
		}
	}
}
