/*
 * On code 0, takes an array of two lists from message.obj, friend rankings first and bonus
 * rankings second, and merges them into the static lists of ShuangTopActivity. It then refreshes
 * the adapter currently shown. Codes 1, 99 and 98 show toasts.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.RankEntry;

import java.util.ArrayList;

public class TopHandler extends Handler {
	final ShuangTopActivity topActivity;
	public TopHandler(ShuangTopActivity topActivity){
		this.topActivity = topActivity;
	}
	public void handleMessage(Message message) {
		Bundle b = message.getData();
		switch (message.what) {
		case 0:			
			ShuangTopActivity.friendList.addAll(((ArrayList[]) message.obj)[0]);
			ShuangTopActivity.bonusList.addAll(((ArrayList[]) message.obj)[1]);
			// Each list drops its old first entry, which is the blank placeholder seeded in
			// loadData when that is still first, and gets one shared blank entry at the end.
			ShuangTopActivity.friendList.remove(0);
			ShuangTopActivity.bonusList.remove(0);
			RankEntry r = new RankEntry(0, "", "");
			ShuangTopActivity.friendList.add(r);
			ShuangTopActivity.bonusList.add(r);

			topActivity.adapter.notifyDataSetChanged();
			break;
			
		case 1:
			Toast.makeText(topActivity, b.getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(topActivity, topActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(topActivity, topActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
