/*
 * Reports an ad index to the server with request code A1004 and expects nothing back for the UI.
 * buildRequest chooses the index by AppConfig.unlockMode: 0 takes
 * AdvertisingitemActivity_Two.selectedAdKey, any other value takes QService.shownLockAd.getIdx().
 * The body is encrypted and sent as the form field request, and the reply is only decrypted and
 * logged.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class IdxReportTask extends ApiRequest{
    public Context context;
    public String token;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject info = new JSONObject();
            info.put("code", "A1004");
            JSONObject body = new JSONObject();
            body.put("uid", UserSession.getInstance().getUserId());
            // If unlockMode is not 0 and shownLockAd is null this throws, the catch closes the
            // dialog, and postParams stays empty.
            body.put("idx", AppConfig.unlockMode == 0 ? AdvertisingitemActivity_Two.selectedAdKey : QService.shownLockAd.getIdx());
            info.put("info", JsonBodyBuilder.addDeviceInfo(body, context));
            info.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), token));
            String resultText = DesCipher.encrypt(info.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", resultText));
            // Logs the plain body before encryption, after postParams has already been filled.
            AppUtils.logDebug("Date", "A1004 info--->" + body.toString());
        } catch(Exception e) {
            e.printStackTrace();
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
        }
    }

    @Override
    public void onResponse(String response) {
        try {
            // A decryption failure is only printed, and no screen hears of the outcome.
            String resStr = DesCipher.decrypt(response, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "A1004 result--->" + resStr);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
