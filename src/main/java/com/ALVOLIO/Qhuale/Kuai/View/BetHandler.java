/*
 * Turns what codes from a bet request into UI updates on KuaiBetActivity. Codes 99 and 98 show
 * fixed error toasts, and 1 shows the server's failmsg. Code 0 resets the bet list and totals and
 * shows the new points balance. The shared state lives in static fields of QService,
 * KuaiBetActivity, KuaiUtils and AppConfig.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;

public class BetHandler extends Handler {
	
	final KuaiBetActivity activity;
	
	public BetHandler(KuaiBetActivity activity) {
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
			// bet accepted: reset the selection list and show the new point balance
			QService.kuaiBets.clear();
			// The list is left holding one placeholder item rather than being empty, and the
			// adapter is notified only after both changes.
			KuaiBetItem betItem = new KuaiBetItem(0, "", 1, 0);
			QService.kuaiBets.add(betItem);
			KuaiBetActivity.betAdapter.notifyDataSetChanged();
			KuaiBetActivity.total = 0;
			KuaiUtils.betCount = 0;
			KuaiBetActivity.totalText.setText(KuaiUtils.adjustBetCount(2, activity));
			// Throws NumberFormatException when "point" is absent or not an integer.
			AppConfig.totalPoints = Integer.valueOf(msg.getData().getString("point"));
			activity.pointText.setText(activity.getString(R.string.point).replace("$", String.valueOf(AppConfig.totalPoints)));
			Toast.makeText(activity, activity.getString(R.string.code_update), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
}
