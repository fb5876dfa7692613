/*
 * Code 0 adds a blank bet record to the static winningBets list and sets a new BetListAdapter over
 * that list on the winning-numbers activity's list view. Unlike loadBets there, it does not check
 * for a blank already at the end.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;

public class WinningNumbersHandler extends Handler {
	final ShuangWinningNumbersActivity winningActivity;

	public WinningNumbersHandler(ShuangWinningNumbersActivity shuangWinningNumbersActivity) {
		this.winningActivity = shuangWinningNumbersActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			MyBetRecord betRecord = new MyBetRecord("", "", "", "0", "");
			
			ShuangMyBetActivity.winningBets.add(betRecord);

			winningActivity.adapter = new BetListAdapter(
					winningActivity, ShuangMyBetActivity.winningBets);

			winningActivity.listView.setAdapter(winningActivity.adapter);
			break;

		}
		super.handleMessage(message);
	}

}
