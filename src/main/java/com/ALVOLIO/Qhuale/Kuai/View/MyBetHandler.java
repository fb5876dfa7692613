package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

public class MyBetHandler extends Handler {
	
	final KuaiMyBetActivity activity;
	
	public MyBetHandler(KuaiMyBetActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Codes 99 and 98 and the server's failmsg (1) show a toast; any other what value is dropped
	 * silently.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
}
