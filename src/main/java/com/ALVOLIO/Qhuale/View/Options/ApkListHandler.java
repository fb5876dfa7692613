/*
 * Turns result codes from the recommended-app list and point-claim requests into changes on
 * ApkListActivity. Code 0 builds a new adapter over the static apkItems list and code 1 refreshes
 * that adapter. Codes 2 and 3 show the server's failmsg, 98 shows resolve_fail, and 99 handles a
 * timeout.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.adapter.ApkAdapter;

/**
 * Handler，处理推荐应用列表(A1006)和领取积分(A1005)返回消息
 */
public class ApkListHandler extends Handler {
	final ApkListActivity activity;

	public ApkListHandler(ApkListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// apkItems was filled by ApkListRequest
			activity.adapter = new ApkAdapter(activity, ApkListActivity.apkItems);
			activity.apkListView.setAdapter(activity.adapter);
			break;
		// Relies on case 0 having already set activity.adapter; notifyDataSetChanged re-reads the
		// same apkItems list in place.
		case 1:
			// PointRequest removed the claimed row from apkItems
			activity.adapter.notifyDataSetChanged();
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
		// Closes the shared AppUtils.progressDialog only if it is showing, so a timeout with no
		// dialog open does no harm.
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			// NetworkActivity is started only while its static instance is null, so repeated
			// timeouts do not open a second copy.
			if (NetworkActivity.instance == null) {
				activity.startActivity(new Intent(activity, NetworkActivity.class));
			}
			break;
		}
	}
}
