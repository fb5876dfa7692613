/*
 * Handles SimpleLoginActivity results. Codes 99, 1 and 98 only show toasts, and 99 also dismisses
 * the shared progress dialog. Code 0 completes a successful login. It clears the information
 * content provider if its database exists and resets AppConfig.unlockMode to 0. It replaces an ad
 * type of -1, stores the account and encrypted password in UserSession, opens WXEntryActivity,
 * sends report code A1003 and finishes the activity.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

public class SimpleLoginHandler extends Handler {
    final SimpleLoginActivity activity;

    public SimpleLoginHandler(SimpleLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 99:
                if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.cancel();
                }
                Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
                break;

            case 1:
                Toast.makeText(activity, message.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                break;

            case 98:
                Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
                break;

            case 0:
                // A delete with null selection and arguments targets every row; it runs only when
                // the Infomation_C database file already exists.
                if(activity.getDatabasePath("Infomation_C").exists()) {
                    activity.getContentResolver().delete(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), null, null);
                }
                AppConfig.unlockMode = 0;
                AppUtils.logDebug("Date", (new StringBuilder()).append("SimpleLoginActivity Global.Ad_type--->").append(AppConfig.adType).toString());
                // An ad type of -1 becomes 5, and any other value is kept as is.
                if(AppConfig.adType == -1) {
                    AppConfig.adType = 5;
                }
                // The account and password come from SimpleLoginActivity's static fields, so they
                // must be set before message 0 is handled.
                UserSession.getInstance().setUserId(SimpleLoginActivity.mailAccount);
                UserSession.getInstance().setPasswordMd5(SimpleLoginActivity.encryptedPassword);
                Intent intent = new Intent(activity, WXEntryActivity.class);
                activity.startActivity(intent);
                AppUtils.sendCodeReport(activity, 1, "A1003");
                activity.finish();
                break;
        }
    }
}
