/*
 * Turns failure codes sent to the my-bet screen into short toasts. Code 1 takes its text from the
 * "failmsg" key of the message bundle, while codes 99 and 98 take theirs from string resources of
 * the stored activity, which also serves as the toast context.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

/**
 * Handles failmsg (1), timeout (99) and resolve failure (98) with toasts; other codes pass
 * straight to super.
 */
public class MyBetHandler extends Handler {
	final ShuangMyBetActivity myBetActivity;

	public MyBetHandler(ShuangMyBetActivity shuangMyBetActivity) {
		this.myBetActivity = shuangMyBetActivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			Toast.makeText(myBetActivity, message.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(myBetActivity, myBetActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(myBetActivity, myBetActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
