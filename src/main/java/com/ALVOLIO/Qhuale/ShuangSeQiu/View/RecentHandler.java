/*
 * On code 0, merges a list of draw records from message.obj into the static recentRecords list of
 * ShuangRecentActivity and refreshes its history adapter. Codes 1, 99 and 98 show the failure,
 * timeout or resolve-failure toast.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.DrawRecord;

import java.util.ArrayList;

public class RecentHandler extends Handler {
	final ShuangRecentActivity recentActivity;
	public RecentHandler(ShuangRecentActivity recentActivity){
		this.recentActivity = recentActivity;
	}
	public void handleMessage(Message message) {
		Bundle b = message.getData();
		switch (message.what) {
		case 0:
			ShuangRecentActivity.recentRecords.addAll((ArrayList<DrawRecord>) message.obj);
			// Index 0 is removed after the add, so the entry that was first goes. For example,
			// [blank] plus [a, b] becomes [a, b], and then [a, b, blank] once the new trailing
			// blank is added.
			ShuangRecentActivity.recentRecords.remove(0);
			DrawRecord drawRecord = new DrawRecord("", "", "", 0);
			ShuangRecentActivity.recentRecords.add(drawRecord);

			recentActivity.historyAdapter.notifyDataSetChanged();
			break;

		case 1:
			Toast.makeText(recentActivity, b.getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(recentActivity, recentActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(recentActivity, recentActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;

		}
		super.handleMessage(message);
	}

}
