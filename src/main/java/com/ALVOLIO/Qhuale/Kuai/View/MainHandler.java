/*
 * Drives KuaiMainActivity's round display from what codes: 0 is a countdown tick, 1 redraws the
 * countdown, 5 stops the clock and shows a sale message, 3 shows or withholds the drawn dice, and
 * 99, 98, 4 and 2 show toasts. The countdown lives in the static KuaiUtils.minutes and seconds,
 * which the branches read after tickCountdown.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

public class MainHandler extends Handler {
	
	final KuaiMainActivity activity;
	
	public MainHandler(KuaiMainActivity parent) {
		activity = parent;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 99:
			Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
			break;
		case 5:
			activity.clockTimer.cancel();
			activity.clockText.setText(msg.getData().getString("sale"));
			break;
		// The K1000 reply set a new countdown: show it at once rather than at the next tick.
		case 1:
			activity.clockText.setText(KuaiUtils.formatCountdown());
			break;
		case 0:
			// countdown tick: blink in the last 30 seconds, roll the dice at zero
			activity.clockText.setText(KuaiUtils.tickCountdown());
			// These tests read the values left by tickCountdown. The 0:00 tick also passes this
			// test, so it both fades and starts the dice.
			if (KuaiUtils.minutes == 0 && KuaiUtils.seconds < 30) {
				AlphaAnimation animation = KuaiUtils.createFadeAnimation();
				activity.timeYellowLayout.setAnimation(animation);
				animation.start();
			}
			if (KuaiUtils.minutes == 0 && KuaiUtils.seconds == 0) {
				activity.startDiceAnimation();
				activity.resultText.setText(activity.getString(R.string.lottery));
			} else if (KuaiUtils.minutes == 5 && KuaiUtils.seconds == 0) {
				if (AppUtils.isNetworkAvailable(activity)) {
					AppUtils.sendCodeReport(activity, 31, "K1000");
				} else {
					Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case 4:
			Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			break;
		case 3:
			String number = msg.getData().getString("opened_number");
			// For example, 6:10 left gives 370 seconds, which is above 300. The contains test runs
			// only then, so a null opened_number fails only when more than five minutes remain.
			int secs = KuaiUtils.minutes * 60 + KuaiUtils.seconds;
			if (secs > 300 && !number.contains("078")) {
				activity.resultText.setText(activity.getString(R.string.lottery));
			} else {
				activity.dice1Animation.stop();
				activity.dice2Animation.stop();
				activity.dice3Animation.stop();
				activity.dice1.setBackgroundResource(R.drawable.kuai_shaizi);
				activity.dice2.setBackgroundResource(R.drawable.kuai_shaizi);
				activity.dice3.setBackgroundResource(R.drawable.kuai_shaizi);
				// prize_number needs at least three leading digits; "352" shows dice 3, 5 and 2
				// and the text "3  5  2". Shorter strings or non-digits throw.
				int number1 = Integer.valueOf(msg.getData().getString("prize_number").substring(0, 1));
				int number2 = Integer.valueOf(msg.getData().getString("prize_number").substring(1, 2));
				int number3 = Integer.valueOf(msg.getData().getString("prize_number").substring(2, 3));
				activity.dice1.setImageResource(KuaiUtils.getNumberDrawable(number1));
				activity.dice2.setImageResource(KuaiUtils.getNumberDrawable(number2));
				activity.dice3.setImageResource(KuaiUtils.getNumberDrawable(number3));
				activity.resultText.setText(number1 + "  " + number2 + "  " + number3);
			}
			break;
		case 2:
			Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
}
