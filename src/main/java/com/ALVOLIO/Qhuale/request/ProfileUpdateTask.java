/*
 * Sends the U1000 profile update and handles its reply. buildRequest reads every profile field
 * from the UserSession singleton and adds device info. It encrypts the token with the sysInfo key
 * as the certification, then encrypts the whole JSON with the same key and posts it as request.
 * onResponse decrypts the reply, stores the registered value as the reward and notifies
 * PersonalInfoActivity.personalInfoHelper with code 0 for success, 1 for a server failure with
 * failmsg, 98 for a local exception, and 99 from onError.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ProfileUpdateTask extends ApiRequest {
    /**
     * Passed to JsonBodyBuilder.addDeviceInfo, so it must be set before start.
     */
    public Context context;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String output) {
        try {
            output = DesCipher.decrypt(output, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "U1000 result-->" + output);
            // The dialog is closed before parsing, so it goes away even when the reply is
            // malformed; the catch closes it too if decryption fails first.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject object = (JSONObject) new JSONTokener(output).nextValue();
            String rlt = object.getString("rlt");
            if (rlt.equals("SUCC")) {
                // Only the registered field is kept from a successful reply; code 0 carries no
                // data.
                UserSession.getInstance().setReward(object.getString("registered"));
                PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(0);
            } else {
                Message message = new Message();
                message.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", object.getString("failmsg"));
                message.setData(bundle);
                PersonalInfoActivity.personalInfoHelper.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject personalInfo = new JSONObject();
            personalInfo.put("code", "U1000");
            JSONObject info = new JSONObject();
            info.put("uid", UserSession.getInstance().getUserId());
            info.put("hphone", UserSession.getInstance().getPhone());
            info.put("passwd", UserSession.getInstance().getPasswordMd5());
            info.put("rid", UserSession.getInstance().getRecommender());
            // Reverse of the login mapping: Man becomes 1 and any other value becomes 2; a null
            // sex throws here and ends in code 98.
            if (UserSession.getInstance().getSex().equals("Man")) {
                info.put("sex", "1");
            } else {
                info.put("sex", "2");
            }
            info.put("age", UserSession.getInstance().getAge());
            info.put("gps_access", UserSession.getInstance().getGpsAccess());
            // the stored favorites without their last character
            info.put("favorite", UserSession.getInstance().getInterests().substring(0, (UserSession.getInstance().getInterests()).length() - 1));
            JSONObject infoObject = JsonBodyBuilder.addDeviceInfo(info,context);
            personalInfo.put("info", infoObject);
            // Unlike the login request, the certification here is encrypted with the sysInfo key,
            // not with a key passed in by the caller.
            personalInfo.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
            // Only the request code is logged, not the body that carries the password hash.
            AppUtils.logDebug("Date", "U1000--->" + personalInfo.optString("code"));
            String request = personalInfo.toString();
            request = DesCipher.encrypt(request, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", request));
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // A build failure sends 98 and leaves postParams without a request entry.
            PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(98);
        }

    }

    @Override
    public void onError(String error) {
        PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
