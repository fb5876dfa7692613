/*
 * On what 0, appends one blank BetRecord to the shared KuaiMyBetActivity.currentList and binds a
 * fresh MyBetAdapter over it. Each further 0 adds another blank row, and other codes are ignored.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.Kuai.adapter.MyBetAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.BetRecord;

public class CurrentNumberHandler extends Handler {

	final KuaiCurrentNumberActivity activity;
	
	public CurrentNumberHandler(KuaiCurrentNumberActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			BetRecord record = new BetRecord(0, "", "", "", "");
			KuaiMyBetActivity.currentList.add(record);
			activity.numberAdapter = new MyBetAdapter(activity, KuaiMyBetActivity.currentList);
			activity.numberList.setAdapter(activity.numberAdapter);
			break;
		default:
			break;
		}
	}
	
}
