/*
 * Handles RegisterInfoActivity's server replies. Code 99 dismisses the shared progress dialog and
 * shows a timeout toast. Code 0 decides whether registration may move on. The reply in the result
 * extra is decrypted by DesCipher with sysInfo's key, parsed as a JSON object, and read for
 * repeat_uid and repeat_rid. A repeated user id, or a recommender that fails the check, gives an
 * error toast; otherwise RegisterActivity's static tab host jumps to tab 2. Any exception from
 * decrypting, parsing or a missing key gives a resolve-failure toast.
 */
package com.ALVOLIO.Qhuale.View;

import android.os.Handler;
import android.os.Message;
import android.widget.TabWidget;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.json.JSONObject;
import org.json.JSONTokener;

public class RegisterInfoHandler extends Handler {
    final RegisterInfoActivity activity;

    public RegisterInfoHandler(RegisterInfoActivity activity) {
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

            case 0:
                String result = message.getData().getString("result");
                if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.cancel();
                }
                try {
                    String decrypted = DesCipher.decrypt(result, sysInfo.getEncKey());
                    JSONObject jsonobject = (JSONObject)(new JSONTokener(decrypted)).nextValue();
                    String repeatUid = jsonobject.getString("repeat_uid");
                    String repeatRid = jsonobject.getString("repeat_rid");
                    AppUtils.progressDialog.cancel();
                    // Any repeat_uid other than "0" stops here; for example, "1" shows uid_error
                    // and leaves the tab unchanged.
                    if(!repeatUid.equals("0")) {
                        Toast.makeText(activity, activity.getString(R.string.uid_error), Toast.LENGTH_SHORT).show();
                    } else
                    if(repeatRid.equals("1") || UserSession.getInstance().getRecommender().length() == 0) {
                        // This branch is reached when repeat_rid is "1" or the session recommender
                        // is empty, so repeat_rid "0" with no recommender still advances. The
                        // static index is kept in step with the tab host.
                        RegisterActivity.currentTabIndex = 2;
                        RegisterActivity.tabHost.setCurrentTab(2);
                        TabWidget tabwidget = RegisterActivity.tabHost.getTabWidget();
                        // Tab 2 gets the tab_bar_off drawable and every other tab gets tab_bar_on.
                        // Each tab view must contain a view with id bar.
                        for(int i = 0; i < tabwidget.getChildCount(); i++) {
                            if(i == 2) {
                                tabwidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_off);
                            } else {
                                tabwidget.getChildAt(i).findViewById(R.id.bar).setBackgroundResource(R.drawable.tab_bar_on);
                            }
                        }
                    } else {
                        // Shown when repeat_uid is "0", repeat_rid is not "1", and a non-empty
                        // recommender was given.
                        Toast.makeText(activity, activity.getString(R.string.rname_error), Toast.LENGTH_SHORT).show();
                    }
                }
                catch(Exception exception) {
                    exception.printStackTrace();
                    Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
