/*
 * Maps what codes to KuaiHelpActivity UI. Codes 99 and 98 show fixed error toasts, and 1 shows the
 * server's failmsg. Code 0 marks the play tab as selected, resets the award and notice tabs and
 * loads playUrl in the WebView.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

public class HelpHandler extends Handler {

	final KuaiHelpActivity activity;
	
	public HelpHandler(KuaiHelpActivity activity) {
		this.activity = activity;
	}
	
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
		case 0:
			activity.playText.setBackgroundResource(R.drawable.kuai_all_true);
			activity.awardText.setBackgroundResource(R.drawable.kuai_all);
			activity.noticeText.setBackgroundResource(R.drawable.kuai_all);
			activity.webView.loadUrl(KuaiHelpActivity.playUrl);
			break;
		default:
			break;
		}
		// This runs for every code, after the switch.
		super.handleMessage(msg);
	}
	
}
