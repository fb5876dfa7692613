/*
 * Code 0 appends a blank bet record to the static currentBets list of ShuangMyBetActivity and
 * attaches a new BetListAdapter over that list to the activity's list view; other codes only reach
 * the base handler.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;

public class CurrentNumberHandler extends Handler {
	final ShuangCurrentNumberActivity currentNumberActivity;
	public CurrentNumberHandler(
			ShuangCurrentNumberActivity shuangCurrentNumberActivity) {
		this.currentNumberActivity = shuangCurrentNumberActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			MyBetRecord betRecord = new MyBetRecord("", "", "", "0", "");
			
			// Each code-0 message adds one more blank record to the shared list.
			ShuangMyBetActivity.currentBets.add(betRecord);
			currentNumberActivity.numberAdapter = new BetListAdapter(
					currentNumberActivity, ShuangMyBetActivity.currentBets);
			currentNumberActivity.numberList
					.setAdapter(currentNumberActivity.numberAdapter);
			break;
			
		
		}
		super.handleMessage(message);
	}

}
