/*
 * Drives SuggestListActivity from background results. Code 0 follows a successful submission: it
 * clears the input and the picture flag and, when online, sends a follow-up report. Code 2 builds
 * the list adapter from the activity's static groupItems and pendingItems, and code 4 refreshes
 * it. Codes 6 and 99 fall back to SuggestionActivity when groupItems is empty, and codes 1, 3, 5
 * and 98 only show a toast.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.SuggestAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * Handler，意见建议回复主界面
 */
public class SuggestListHandler extends Handler {
	final SuggestListActivity activity;
	public SuggestListHandler(SuggestListActivity activity){
		this.activity = activity;
	}
	@Override
	public  void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				// Clears the text, the image and the shared suggestHasPicture flag together. The
				// progress dialog is shown only when the network is available and the report is
				// sent; otherwise a network error toast appears.
				activity.suggestBox.setText("");
				activity.addImage.setImageBitmap(null);
				AppConfig.suggestHasPicture = false;
				if (AppUtils.isNetworkAvailable(activity)) {
					AppUtils.showProgressDialog(activity,
							activity.getString(R.string.please_wait), false);
					AppUtils.sendCodeReport(activity,
							20, "U1302");
				} else {
					Toast.makeText(activity,
							activity.getString(R.string.network_error),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(activity, msg.getData().getString("failmsg"),Toast.LENGTH_SHORT).show();
				break;
			case 2:
				activity.suggestAdapter = new SuggestAdapter(activity, SuggestListActivity.groupItems, SuggestListActivity.pendingItems);
				activity.suggestList.setAdapter(activity.suggestAdapter);
				break;
			case 3:
				Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
				break;
			case 4:
				// Redraws the adapter the activity already holds, so this case expects an adapter
				// to have been set earlier, for example by code 2.
				activity.suggestAdapter.notifyDataSetChanged();
				break;
			case 5:
				Toast.makeText(activity,activity.getString(R.string.not_value), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				AppUtils.logDebug("Date","suggest.size()--->"+SuggestListActivity.groupItems.size());
				if(SuggestListActivity.groupItems.size()==0){
					activity.startActivity(new Intent(activity,SuggestionActivity.class));
					activity.finish();
				}
				break;
			case 98:
				Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
				break;
			case 99:
				// With no items to show, a timeout replaces this screen with SuggestionActivity;
				// the timeout toast is shown in either case.
				if(SuggestListActivity.groupItems.size()==0){
					activity.startActivity(new Intent(activity,SuggestionActivity.class));
					activity.finish();
				}
				Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
