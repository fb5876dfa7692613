/*
 * Reacts to the settings request on behalf of SettingActivity. Code 0 wraps the activity's items
 * in a new SettingAdapter and attaches it to settingList. Code 1 toasts the bundle's failmsg,
 * codes 98 and 99 toast string resources, and 99 first closes the shared progress dialog.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.SettingAdapter;

/**
 * Handler，处理设置返回消息
 */
public class SettingHandler extends Handler {
	final SettingActivity activity;
	public SettingHandler(SettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// A fresh adapter replaces any earlier one, so the list shows whatever items holds at
			// this moment.
			activity.adapter = new SettingAdapter(activity, activity.items);
			activity.settingList.setAdapter(activity.adapter);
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
