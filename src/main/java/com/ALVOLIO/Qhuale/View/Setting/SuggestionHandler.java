/*
 * Handles the result of sending a suggestion from SuggestionActivity. Code 0 resets the form after
 * a successful upload. Code 1 toasts the bundle's failmsg, codes 98 and 99 toast string resources,
 * and 99 also closes the shared progress dialog.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;

import java.io.File;

/**
 * Handler，填写意见建议
 */
public class SuggestionHandler extends Handler {
	final SuggestionActivity activity;
	public SuggestionHandler(SuggestionActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
			case 0:
				// Returns the form to its empty state. The shared picture flag is cleared, all
				// four category buttons go back to suggest_off with their selected flags false,
				// and the temporary error.jpg under FilePaths.tempDir is deleted; File.delete
				// simply returns false if the file is absent. Finally the preview image and the
				// text are emptied.
				AppConfig.suggestHasPicture = false;
				activity.otherOption.setBackgroundResource(R.drawable.suggest_off);
				activity.bugOption.setBackgroundResource(R.drawable.suggest_off);
				activity.paymentOption.setBackgroundResource(R.drawable.suggest_off);
				activity.suggestOption.setBackgroundResource(R.drawable.suggest_off);
				activity.otherSelected = false;
				activity.bugSelected = false;
				activity.paymentSelected = false;
				activity.suggestSelected = false; 
				new File(FilePaths.tempDir + "/error.jpg").delete();
				activity.addImage.setImageBitmap(null);
				activity.suggestText.setText("");
				Toast.makeText(activity, activity.getString(R.string.suggest_upload_succ), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(activity, msg.getData().getString("failmsg"),Toast.LENGTH_SHORT).show();
				break;
			case 98:
				Toast.makeText(activity, activity.getString(R.string.resolve_fail),Toast.LENGTH_SHORT).show();
				break;
			case 99:
				if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()){
					AppUtils.progressDialog.cancel();
				}
				Toast.makeText(activity, activity.getString(R.string.timeout),Toast.LENGTH_SHORT).show();
				break;
		}
	}

}
