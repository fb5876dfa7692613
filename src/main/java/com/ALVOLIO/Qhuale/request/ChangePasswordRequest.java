/*
 * Sends a U1105 password change and reports the outcome to PasswordActivity's static handler.
 * buildRequest reads the old and new passwords from PasswordActivity's static fields and adds the
 * user id and device info. It attaches the token encrypted with certificationKey and posts the
 * whole JSON encrypted under sysInfo.getEncKey() as "request". onResponse decrypts the reply and
 * closes the shared progress dialog. It then sends 0 on SUCC and 1 otherwise, and onError sends
 * 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Setting.PasswordActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChangePasswordRequest extends ApiRequest {
    /**
     * Both context and certificationKey are read by buildRequest, so they must be set before it
     * runs.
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
            String responseRes = DesCipher.decrypt(response, sysInfo.getEncKey());
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject responseJson = (JSONObject) new JSONTokener(responseRes).nextValue();
            String rlt = responseJson.getString("rlt");
            if (rlt.equals("SUCC")) {
                PasswordActivity.handler.sendEmptyMessage(0);
            } else {
                // Server refusals and local exceptions share code 1, but only this path attaches a
                // failmsg bundle; a message from the catch carries no failmsg.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", responseJson.getString("failmsg"));
                message.setData(bundle);
                message.what = 1;
                PasswordActivity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }

            PasswordActivity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "U1105");
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", UserSession.getInstance().getUserId());
            // PasswordActivity.oldPassword and newPassword must be filled before this runs; they
            // go to the server as passwd and npasswd.
            infoJson.put("passwd", PasswordActivity.oldPassword);
            infoJson.put("npasswd", PasswordActivity.newPassword);
            requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
            String certification = DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey);
            requestJson.put("certification", certification);
            // The certification variable is reused to hold the encrypted full payload, which
            // already contains the encrypted token.
            certification = DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", certification));
        } catch (Exception exception) {
            exception.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // Same code 1 as a refused change, so the screen cannot tell a build failure from a
            // server refusal.
            PasswordActivity.handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onError(String errorMessage) {
        PasswordActivity.handler.sendEmptyMessage(99);

    }

    @Override
    public Context getContext() {
        return context;
    }
}
