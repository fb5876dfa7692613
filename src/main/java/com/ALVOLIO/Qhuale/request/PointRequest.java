/*
 * Reports the A1005 completion of the app chosen in ApkListActivity and, on success, removes it
 * from that screen's shared list. buildRequest takes idx and the package name from
 * ApkListActivity.selectedApk, so that field must be set first. onResponse decrypts the reply,
 * closes the shared progress dialog and may show a notification with the returned point value,
 * then sends 1. Failures send 3 with failmsg, 98 for local exceptions and 99 from onError, all to
 * ApkListActivity's handler.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.Tools.NotificationHelper;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.AppEntry;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PointRequest extends ApiRequest {
    /**
     * Set before the request runs; context is also passed to the notification.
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

            AppUtils.logDebug("Date", "A1005 result--->" + decrypted.toString());
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject responseJson = (JSONObject) new JSONTokener(decrypted).nextValue();
            String rlt = responseJson.getString("rlt");
            // Read before rlt is checked, so a reply without info ends in the catch with 98 even
            // when it is a server refusal.
            String info = responseJson.getString("info");
            if (rlt.equals("SUCC")) {
                // info holds JSON text of its own and is parsed a second time to reach point.
                JSONObject infoJson = (JSONObject) new JSONTokener(info).nextValue();
                String point = infoJson.getString("point");
                // The notification depends on AppConfig.notifyEnabled; the list update below
                // happens either way.
                if (AppConfig.notifyEnabled) {
                    NotificationHelper.showNotification(context, point);
                }
                // Removes entries whose app id equals the selected app's idx from the static list
                // that ApkListActivity reads.
                for (int n = 0; n < ApkListActivity.apkItems.size(); ++n) {
                    if (!((AppEntry) ApkListActivity.apkItems.get(n)).getAppId().equals(ApkListActivity.selectedApk.getIdx())) {
                        continue;
                    }
                    ApkListActivity.apkItems.remove(n);
                }
                // Code 1 differs from the 0 that ApkListRequest sends for a fresh list, so the
                // shared handler can tell the two apart.
                ApkListActivity.handler.sendEmptyMessage(1);
            } else {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", responseJson.getString("failmsg"));
                message.setData(bundle);
                // 3 marks a refused claim, distinct from the 2 that ApkListRequest sends to the
                // same handler.
                message.what = 3;
                ApkListActivity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            ApkListActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "A1005");
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", UserSession.getInstance().getUserId());
            // selectedApk must be non-null here; otherwise the exception reaches the catch and
            // sends 98.
            infoJson.put("idx", ApkListActivity.selectedApk.getIdx());
            infoJson.put("cpicomname", ApkListActivity.selectedApk.getPackageName());
            requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
            String certification = DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey);
            requestJson.put("certification", certification);
            String encrypted = DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", encrypted));
            AppUtils.logDebug("Date", "A1005 info--->" + requestJson.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            ApkListActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String errorMessage) {
        ApkListActivity.handler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
