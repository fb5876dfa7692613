/*
 * Applies network results to the help screen. Code 0 marks the play tab as selected, gives the
 * award and notice tabs their plain background and loads the play URL into the web view. Codes 1,
 * 99 and 98 show a toast with the "failmsg" text, the timeout string or the resolve-failure
 * string, and every message then goes to the base handler.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

public class HelpHandler extends Handler {
	final ShuangHelpActivity helpActivity;

	public HelpHandler(ShuangHelpActivity shuangHelpActivity) {
		this.helpActivity = shuangHelpActivity;
	}

	public void handleMessage(Message message) {
		Bundle b = message.getData();
		switch (message.what) {
		case 0:
			helpActivity.playTab
					.setBackgroundResource(R.drawable.all_true);
			helpActivity.awardTab.setBackgroundResource(R.drawable.all);
			helpActivity.noticeTab.setBackgroundResource(R.drawable.all);
			helpActivity.webView.loadUrl(ShuangHelpActivity.playUrl);
			break;
		case 1:
			Toast.makeText(helpActivity, b.getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			Toast.makeText(helpActivity, helpActivity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(helpActivity, helpActivity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(message);
	}
}
