/*
 * Fetches contact details from the server and hands them to the advice screen through its static
 * handler. buildRequest builds a U1200 request with the user id, device info and a certification
 * made by encrypting the session token with the password field, then encrypts the whole body with
 * the system key. onResponse decrypts the reply, closes the shared progress dialog and sends
 * message 0 with the contact strings, 1 with the server's failure text, or 98 on any error;
 * onError sends 99. context and password must be set before buildRequest is called, since it reads
 * both.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.View.Setting.AdviceActivity;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ContactInfoRequest extends ApiRequest {

    public Context context;

    /**
     * Key used only to encrypt the session token for the certification field.
     */
    public String password;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getUrl() {
        return "http://api.adserver.example/interface.php";
    }

    @Override
    public void onResponse(String responseText) {
        try {
            // The reply is ciphertext under the system key; any failure here drops to the catch,
            // which sends message 98.
            String result = DesCipher.decrypt(responseText, sysInfo.getEncKey());
            // The dialog is closed before parsing, so it goes away on success and failure alike;
            // the catch repeats the check for errors thrown before or after this point.
            if (null != AppUtils.progressDialog && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject dataJson = (JSONObject) (new JSONTokener(result)).nextValue();
            String rlt = dataJson.getString("rlt");
            // info is read before rlt is checked, so a failure reply that lacks info ends in
            // message 98, not 1.
            String info = dataJson.getString("info");
            if (rlt.equals("SUCC")) {
                // info is a JSON string nested in the reply and is parsed a second time; each of
                // the five keys must exist or the catch sends 98.
                JSONObject object = (JSONObject) (new JSONTokener(info)).nextValue();
                String phone = object.getString("tel");
                String mail = object.getString("email");
                String time = object.getString("worktime");
                String address = object.getString("address");
                String corpintro = object.getString("corpintro");

                Message msg = new Message();
                // Message 0 tells the handler the bundle holds the keys phone, mail, time, address
                // and corpintro.
                msg.what = 0;
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("mail", mail);
                bundle.putString("time", time);
                bundle.putString("address", address);
                bundle.putString("corpintro", corpintro);
                msg.setData(bundle);
                AdviceActivity.helper.sendMessage(msg);
            } else {
                //"rlt": "FAIL"
                Message msg = new Message();
                Bundle data = new Bundle();
                // A reply without failmsg throws here, so the screen gets 98 instead of 1.
                data.putString("failmsg", dataJson.getString("failmsg"));
                msg.setData(data);
                msg.what = 1;
                AdviceActivity.helper.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != AppUtils.progressDialog && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            AdviceActivity.helper.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {

        try {
            JSONObject reqObj = new JSONObject();
            // All three requests post to the same URL, so this code is what marks the body as a
            // contact request.
            reqObj.put("code", "U1200");

            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getUserId());

            // The object holding uid goes through addDeviceInfo, and its return value becomes the
            // info field.
            reqObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj, context));
            reqObj.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), password));

            // Only the single encrypted request parameter is posted; no field travels in plain
            // form.
            String requestStr = DesCipher.encrypt(reqObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", requestStr));
        } catch (Exception e) {
            e.printStackTrace();
            if (null != AppUtils.progressDialog && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // If anything throws, no request parameter is added and the screen gets 98, the same
            // code used for reply errors.
            AdviceActivity.helper.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String errorMessage) {
        AdviceActivity.helper.sendEmptyMessage(99);
    }
}
