/*
 * Maps what codes to KuaiTopActivity. Codes 99 and 98 show fixed error toasts, and 1 shows the
 * server's failmsg. Code 0 appends a blank KuaiRankEntry to the static topList and binds a new
 * TopAdapter over it.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.adapter.TopAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiRankEntry;

public class TopHandler extends Handler {
	
	final KuaiTopActivity activity;
	
	public TopHandler(KuaiTopActivity activity) {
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
			KuaiRankEntry entry = new KuaiRankEntry(0, "", "");
			KuaiTopActivity.topList.add(entry);
			// A new adapter is built on every 0, and each 0 adds one more blank row.
			activity.topAdapter = new TopAdapter(activity , KuaiTopActivity.topList);
			activity.topListView.setAdapter(activity.topAdapter);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
	
}
