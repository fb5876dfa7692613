/*
 * Code 0 appends a blank bet record to the static priorBets list of ShuangMyBetActivity and sets a
 * new BetListAdapter over that list on the prior-period activity's list view; other codes only
 * reach the base handler.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetListAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;

public class PriorPeriodHandler extends Handler {
	final ShuangPriorPeriodNumbersActivity priorPeriodActivity;

	public PriorPeriodHandler(ShuangPriorPeriodNumbersActivity shuangPriorPeriodNumbersActivity) {
		this.priorPeriodActivity = shuangPriorPeriodNumbersActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			MyBetRecord betRecord = new MyBetRecord("", "", "", "0", "");
			
			// Each code-0 message adds another blank record, so repeated messages leave several.
			ShuangMyBetActivity.priorBets.add(betRecord);
			priorPeriodActivity.numbersAdapter = new BetListAdapter(
					priorPeriodActivity, ShuangMyBetActivity.priorBets);
			priorPeriodActivity.numbersList
					.setAdapter(priorPeriodActivity.numbersAdapter);
			break;
			
		
		}
		super.handleMessage(message);
	}

}
