/*
 * Handles result messages for PersonalInfoActivity by switching on message.what. Codes 99, 1, 3
 * and 98 only report through toasts: timeout, the server's failmsg text, or a parse failure. Code
 * 4 finishes setting up the interest grid, user fields and listeners. Code 0 inserts the
 * activity's values into the information content provider and moves on to ShowViewActivity. Code 2
 * updates the stored row for the current phone. The shared AppUtils.progressDialog is dismissed on
 * timeout and after loading.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.model.UserSession;

public class PersonalInfoHandler extends Handler {
    final PersonalInfoActivity activity;

    public PersonalInfoHandler(PersonalInfoActivity activity) {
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

            case 4:
                // The column count is half the interest list size using integer division; for
                // example, 7 interests give 3 columns.
                activity.optionsGrid.setNumColumns(QService.interests.size() / 2);
                activity.loadUserInfo();
                activity.bindListeners();
                if(AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.cancel();
                }
                break;

            case 0:
                // Adds the prepared values as a new row before ShowViewActivity is launched and
                // this activity finishes.
                activity.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), activity.values);
                Intent intent = new Intent(activity, ShowViewActivity.class);
                activity.startActivity(intent);
                AppUtils.sendCodeReport(activity, 1, "A1003");
                activity.finish();
                break;

            case 3:
                Toast.makeText(activity, message.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                break;

            case 2:
                // Clears the password field once the modification has succeeded.
                activity.passwordInput.setText("");
                // Only rows whose Phone column matches the session phone are updated; for phone
                // 123 the selection reads Phone='123' with a trailing space.
                activity.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"), activity.values, (new StringBuilder()).append("Phone='").append(UserSession.getInstance().getPhone()).append("' ").toString(), null);
                Toast.makeText(activity, activity.getString(R.string.person_modify_succ), Toast.LENGTH_SHORT).show();
                break;

            case 98:
                Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
