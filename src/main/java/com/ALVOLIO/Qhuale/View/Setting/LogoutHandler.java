/*
 * Handles the outcome of a logout for LogoutActivity. Code 0 wipes the locally stored data and
 * returns to the login screen. Code 1 toasts the bundle's failmsg. Codes 98 and 99 toast string
 * resources, and 99 also closes the shared progress dialog.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.LoginActivity;

/**
 * Handler，处理注销返回消息
 */
public class LogoutHandler extends Handler {
	final LogoutActivity activity;
	public LogoutHandler(LogoutActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Each delete passes a null selection and null arguments to one of four content provider
		// URIs, so it removes whatever rows that provider matches for no selection.
		case 0:
			activity.getContentResolver().delete(
					Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
					null, null);
			activity.getContentResolver().delete(
					Uri.parse("content://com.Qhuale.ContentProvider_Set_info"),
					null, null);
			activity.getContentResolver().delete(
					Uri.parse("content://com.Qhuale.ContentProvider_Pupop"),
					null, null);
			activity.getContentResolver().delete(
					Uri.parse("content://com.Qhuale.ContentProvider_Pay"),
					null, null);
			// This screen and the static SettingActivity.instance are both finished, which expects
			// that instance to be set, and QService is stopped before LoginActivity starts. finish
			// only schedules teardown, so startActivity still runs with this activity as context.
			activity.finish();
			SettingActivity.instance.finish();
			activity.stopService(new Intent(activity, QService.class));
			Intent intent = new Intent(activity, LoginActivity.class);
			activity.startActivity(intent);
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
			break;
		}
	}

}
