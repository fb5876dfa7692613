/*
 * Fills the main screen's current-issue area from message data. Code 0 sets the fixed labels from
 * string resources and copies the bundle's "end", "number" and "Bonus" values into the deadline,
 * issue and bonus views. Codes 1, 99 and 98 show the same failure, timeout and resolve-failure
 * toasts as the other handlers.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

public class MainIssueHandler extends Handler {
	final ShuangMainActivity mainActivity;
	
	public MainIssueHandler(ShuangMainActivity shuangMainActivity) {
		this.mainActivity = shuangMainActivity;
	}

	public void handleMessage(Message message) {
		Bundle b = message.getData();
		switch (message.what) {
		case 0:
			mainActivity.issueLabel.setText(mainActivity
					.getString(R.string.Current_Issue));
			mainActivity.periodText.setText(mainActivity
					.getString(R.string.qi));
			mainActivity.deadlineTitle.setText(mainActivity
					.getString(R.string.Deadline));
			mainActivity.deadlineText.setText(b.getString("end"));
			mainActivity.issueText.setText(b.getString("number"));
			// The "$" placeholder in shuang_point is replaced by the Bonus string, so the bundle
			// must carry a non-null "Bonus" value for String.replace to succeed.
			mainActivity.bonusText.setText(mainActivity
					.getString(R.string.shuang_point).replace("$",
							b.getString("Bonus")));
			break;
		case 1:
			Toast.makeText(mainActivity, b.getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(mainActivity, mainActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(mainActivity, mainActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
