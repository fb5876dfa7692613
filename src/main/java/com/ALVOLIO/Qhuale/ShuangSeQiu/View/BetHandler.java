/*
 * Applies results sent to the bet screen. Code 0 resets the shown points, the static bet count and
 * points, and the shared bet list, then refreshes the bet adapter. Codes 1, 99 and 98 only show a
 * toast, and every message then reaches the base handler.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.config.AppConfig;

public class BetHandler extends Handler {
	final ShuangBetActivity betActivity;

	public BetHandler(ShuangBetActivity shuangBetActivity) {
		this.betActivity = shuangBetActivity;
	}

	public void handleMessage(Message message) {
		Bundle b = message.getData();
		switch (message.what) {
		case 0:
			// The "$" in the point string is replaced by AppConfig.totalPoints.
			betActivity.pointText.setText(betActivity.getString(
					R.string.point).replace("$", AppConfig.totalPoints + ""));
			// Both static counters go to zero before the summary is rebuilt from them, so it reads
			// 0, the zhu string, a slash, 0 and the fen string.
			ShuangBetActivity.betCount = 0;
			ShuangBetActivity.betPoints = 0;
			ShuangBetActivity.betSummaryText.setText(ShuangBetActivity.betCount
					+ betActivity.getString(R.string.zhu) + "/"
					+ ShuangBetActivity.betPoints
					+ betActivity.getString(R.string.fen));
			// The bet lines are reset to a single BetNumber built from betNumbers, so the
			// adapter shows one row after the reset.
			QService.shuangBets.clear();
			BetNumber number = new BetNumber(betActivity.betNumbers, "0");
			QService.shuangBets.add(number);
			ShuangBetActivity.betAdapter.notifyDataSetChanged();
			
			break;
		case 1:
			// The failure text comes from the "failmsg" key of the message data.
			Toast.makeText(betActivity, b.getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(betActivity, betActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(betActivity, betActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
