/*
 * Sends a U1001 registration with the user id and recommender and passes the raw reply to
 * RegisterInfoActivity.registerHelper. This class has no certificationKey, so both the token and
 * the whole payload are encrypted under sysInfo.getEncKey().
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.RegisterInfoActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterRequest extends ApiRequest {
    public Context context;

    @Override
    public String getUrl() {
        return "http://api.adservice.example/interface.php";
    }

    @Override
    public void onResponse(String response) {
        // The response is forwarded undecrypted under result with code 0, so the receiver must
        // decrypt and parse it; no progress dialog is touched here.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("result", response);
        message.setData(bundle);
        message.what = 0;
        RegisterInfoActivity.registerHelper.sendMessage(message);
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "U1001");
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", UserSession.getInstance().getUserId());
            // The recommender comes from the shared UserSession and is sent as rid.
            infoJson.put("rid", UserSession.getInstance().getRecommender());
            requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
            String encrypted = DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey());
            requestJson.put("certification", encrypted);
            encrypted = DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", encrypted));
        } catch (Exception exception) {
            exception.printStackTrace();
            // Same 99 as onError, so the receiver cannot tell a build failure from an onError
            // call.
            RegisterInfoActivity.registerHelper.sendEmptyMessage(99);
        }
    }

    @Override
    public void onError(String errorMessage) {
        RegisterInfoActivity.registerHelper.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }

}
