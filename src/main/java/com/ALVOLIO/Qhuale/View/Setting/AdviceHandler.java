/*
 * Receives messages on the handler's thread and updates AdviceActivity. Code 0 fills the contact
 * text views from the message bundle. Code 1 toasts the bundle's failmsg. Codes 98 and 99 toast
 * fixed string resources, and 99 also closes the shared progress dialog first.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

/**
 * Handler，处理获取联系我们返回消息
 */
public class AdviceHandler extends Handler {
	final AdviceActivity activity;
	public AdviceHandler(AdviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Closes the shared progress dialog, then copies five bundle strings into the matching
		// views, one key per view: phone, mail, address, time and corpintro.
		case 0:
			if(AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			activity.phoneView.setText(msg.getData().getString("phone"));
			activity.mailView.setText(msg.getData().getString("mail"));
			activity.addressView.setText(msg.getData().getString("address"));
			activity.timeView.setText(msg.getData().getString("time"));
			activity.introductionView.setText(msg.getData().getString("corpintro"));
			break;
		case 1:
			Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
			break;
		case 99:
			if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
