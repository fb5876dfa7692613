/*
 * Applies the result of a password change to PasswordActivity. On code 0 the new password's MD5 is
 * saved to UserSession and to the stored row for the user's phone. The three input fields are then
 * cleared and AccountActivity is switched back to its first tab. Codes 1, 98 and 99 only report
 * failure, and 99 also clears the fields and closes the shared dialog.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.TabWidget;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.UserSession;

/**
 * Handler，处理修改密码返回消息
 */
public class PasswordHandler extends Handler {
	final PasswordActivity activity;
	public PasswordHandler(PasswordActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The hash is computed from the text in passwordView, so this step must run before the
			// fields are cleared below.
			UserSession.getInstance().setPasswordMd5(AppUtils.md5(activity.passwordView.getText().toString()));
			ContentValues cv = new ContentValues();
			cv.put("Password", UserSession.getInstance().getPasswordMd5());
			activity.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), cv, "Phone='"+UserSession.getInstance().getPhone()+"' ", null);
			activity.oldPasswordView.setText("");
			activity.passwordView.setText("");
			activity.passwordAgainView.setText("");
			Toast.makeText(activity, activity.getString(R.string.password_succese), Toast.LENGTH_SHORT).show();
			// Resets the static tab index to 0 and repaints each tab's bar: child 0 gets
			// tab_bar_off and all the others get tab_bar_on. For example, with three tabs,
			// children 1 and 2 get tab_bar_on.
			AccountActivity.currentTab = 0;
			AccountActivity.tabHost.setCurrentTab(0);
			TabWidget tabWidget = AccountActivity.tabHost.getTabWidget();
			for(int i = 0 ; i<tabWidget.getChildCount();i++){
				if(i==0){
					tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
				}else{
					tabWidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
				}
			}
			
			break;
		case 1:
			Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			break;
		case 98:
			Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
			break;
		case 99:
			if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			activity.oldPasswordView.setText("");
			activity.passwordView.setText("");
			activity.passwordAgainView.setText("");
			Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
