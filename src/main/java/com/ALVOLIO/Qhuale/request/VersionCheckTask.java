/*
 * Fetches the latest app version details and routes them by the public actionCode field.
 * onResponse, the build catch and onError all call equals on that field, so it must be non-null
 * before they run. For U1203 the details go to VersionActivity.handler, and for U1006 to
 * WXEntryActivity.pointsHandler. For any other code, a successful reply compares the server
 * version with AppConfig.appVersion and may start SelectActivity with the same details. The
 * request itself always carries code U1203, whatever actionCode holds.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.View.AD.SelectActivity;
import com.ALVOLIO.Qhuale.View.Setting.VersionActivity;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VersionCheckTask extends ApiRequest {
    public Context context;
    /**
     * Only U1203 and U1006 are matched. Any other value takes the update-prompt path on success
     * and sends nothing on failure, exception or error.
     */
    public String actionCode;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String r) {
        try {
            r = DesCipher.decrypt(r, sysInfo.getEncKey());

            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();
            JSONObject object = (JSONObject) new JSONTokener(r).nextValue();

            if (object.getString("rlt").equals("SUCC")) {
                // info arrives as a string that holds JSON, so it is parsed a second time. All
                // five fields read below must be present, or the catch runs.
                String info = object.getString("info");
                JSONObject jsonObject = (JSONObject) new JSONTokener(info).nextValue();

                Message message = new Message();

                Bundle b = new Bundle();
                b.putString("version", jsonObject.getString("version"));
                b.putString("time", jsonObject.getString("update_time"));
                b.putString("content", jsonObject.getString("update_notice"));
                b.putString("file",jsonObject.getString("file"));
                b.putString("install",jsonObject.getString("install"));
                message.setData(b);

                // what 0 and what 2 carry the same five-field bundle and differ only in their
                // receiver.
                if (actionCode.equals("U1203")) {
                    message.what = 0;
                    VersionActivity.handler.sendMessage(message);
                } else if (actionCode.equals("U1006")) {
                    message.what = 2;
                    WXEntryActivity.pointsHandler.sendMessage(message);
                } else {
                    // The prompt needs a non-empty server version that differs from
                    // AppConfig.appVersion and that isNewerVersion accepts, given current then
                    // server. When the two versions are equal, or the server version is empty,
                    // nothing is shown.
                    if (!AppConfig.appVersion.equals(jsonObject.getString("version")) && !jsonObject.getString("version").equals("")) {
                        if (AppUtils.isNewerVersion(AppConfig.appVersion, jsonObject.getString("version"))) {
                            Intent intent = new Intent(context, SelectActivity.class);
                            // Android requires this flag when startActivity is called from a
                            // context that is not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("time", jsonObject.getString("update_time"));
                            intent.putExtra("version", jsonObject.getString("version"));
                            intent.putExtra("content", jsonObject.getString("update_notice"));
                            intent.putExtra("install",jsonObject.getString("install"));
                            intent.putExtra("file",jsonObject.getString("file"));
                            intent.putExtra("code", 1001);
                            context.startActivity(intent);
                        }
                    }
                }

            } else {
                // For action codes other than the two handled below, this message is built and
                // never sent.
                Message message = new Message();
                Bundle b = new Bundle();
                b.putString("failmsg", object.getString("failmsg"));
                message.setData(b);

                if (actionCode.equals("U1203")) {
                    message.what = 1;
                    VersionActivity.handler.sendMessage(message);
                } else if (actionCode.equals("U1006")) {
                    message.what = 9;
                    WXEntryActivity.pointsHandler.sendMessage(message);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();
            // The catch calls actionCode.equals again. If a null actionCode made the try throw, it
            // throws again here and leaves the method.
            if (actionCode.equals("U1203"))
                VersionActivity.handler.sendEmptyMessage(98);
            else if (actionCode.equals("U1006"))
                WXEntryActivity.pointsHandler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        String strRequest = "";
        try {
            JSONObject reqdata = new JSONObject();
            // The code is fixed at U1203; actionCode only decides where replies go.
            reqdata.put("code", "U1203");
            JSONObject dataobject = new JSONObject();
            dataobject = JsonBodyBuilder.addDeviceInfo(dataobject,context);
            reqdata.put("info",dataobject);
            // Unlike the other queries, certification is encrypted with the sysInfo key, so this
            // class has no certKey field.
            reqdata.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
            strRequest = reqdata.toString();
            strRequest = DesCipher.encrypt(strRequest, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", strRequest));
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            // As in onResponse, a build failure is reported only for the two known action codes.
            if (actionCode.equals("U1203"))
                VersionActivity.handler.sendEmptyMessage(98);
            else if (actionCode.equals("U1006"))
                WXEntryActivity.pointsHandler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String error) {
        // 99 goes only to the two known receivers; for other action codes an error is silent.
        if (actionCode.equals("U1203"))
            VersionActivity.handler.sendEmptyMessage(99);
        else if (actionCode.equals("U1006"))
            WXEntryActivity.pointsHandler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
