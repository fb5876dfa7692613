/*
 * Asks for the A1007 list and keeps only the apps already installed on the device, handing them to
 * ApkinstallActivity. buildRequest sends the user id, a fixed page "1" and device info, with the
 * token encrypted under certificationKey and the whole JSON encrypted under sysInfo.getEncKey().
 * onResponse decrypts the reply and closes the shared progress dialog. It filters the info array
 * through AppUtils.isAppInstalled and publishes the result through the static installItems field
 * before sending 0. Other codes are 2 for a server failure with failmsg, 98 for a local exception
 * and 99 from onError.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.ApkinstallActivity;
import com.ALVOLIO.Qhuale.model.AppEntry;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class InstalledApkRequest extends ApiRequest {
    /**
     * Reused for each entry built in onResponse; nothing else in this class reads it.
     */
    private AppEntry appEntry;
    /**
     * Set before buildRequest and onResponse run; context supplies the PackageManager and the
     * device info.
     */
    public Context context;
    public String certificationKey;

    @Override
    public String getUrl() {
        return "http://api.adservice.example/interface.php";
    }

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = DesCipher.decrypt(response, sysInfo.getEncKey());

            AppUtils.logDebug("Date", "A1007 result--->" + decrypted.toString());
            // Closed before parsing, and the catch closes it as well, so any reply ends the
            // dialog.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject responseJson = (JSONObject) new JSONTokener(decrypted).nextValue();
            String rlt = responseJson.getString("rlt");
            if (rlt.equals("SUCC")) {
                // Filled apart and handed over whole: the shown adapter keeps its list until the screen takes this one
                ArrayList installItems = new ArrayList();
                PackageManager packageManager = context.getPackageManager();
                JSONArray infoArray = responseJson.getJSONArray("info");
                for (int i = 0; i < infoArray.length(); ++i) {
                    JSONObject item = (JSONObject) infoArray.get(i);
                    // Entries that are not installed are dropped, so 5 offered apps of which 2 are
                    // installed give a 2-item list; an empty result still sends 0.
                    boolean installed = AppUtils.isAppInstalled(context, item.getString("cpicomname"));
                    if (!installed)
                        continue;
                    // getApplicationIcon throws NameNotFoundException if the package is gone after
                    // the check, which sends the whole reply to 98 instead of a partial list.
                    Drawable drawable = packageManager.getApplicationIcon(item.getString("cpicomname"));
                    appEntry = new AppEntry(item.getString("cpiappname"), item.getString("idx"), item.getString("cpicomname"), "", 0, drawable, "I");
                    installItems.add(appEntry);
                }
                // Published before message 0 so the screen finds this list when it handles that
                // message.
                ApkinstallActivity.installItems = installItems;
                ApkinstallActivity.handler.sendEmptyMessage(0);
            } else {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", responseJson.getString("failmsg"));
                message.setData(bundle);
                message.what = 2;
                ApkinstallActivity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            ApkinstallActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "A1007");
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", UserSession.getInstance().getUserId());
            // Only the first page is ever requested.
            infoJson.put("page", "1");
            requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
            String certification = DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey);
            requestJson.put("certification", certification);
            String encrypted = DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", encrypted));
            AppUtils.logDebug("Date", "A1007 info--->" + requestJson.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // 98 here, as for parse failures, keeps local failures apart from the 99 that onError
            // sends.
            ApkinstallActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String errorMessage) {
        ApkinstallActivity.handler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
