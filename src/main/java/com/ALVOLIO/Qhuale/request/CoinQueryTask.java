/*
 * Fetches the signed-in user's coin balance with request code U1109 and reports the result to
 * CoinApplicationActivity.handler. buildRequest puts the user id and device info under info and
 * adds the session token, encrypted with certKey, as certification. It then encrypts the whole
 * JSON with the sysInfo key and adds it as the request post parameter. onResponse reverses that
 * encryption, closes the shared progress dialog and sends one of these: what 0 with tcoin, 3 with
 * failmsg, or 98 on any exception. onError sends 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.View.Options.CoinApplicationActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CoinQueryTask extends ApiRequest {
    public Context context;
    public String certKey;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String r) {

        try {
            // The reply is decrypted with the same sysInfo key that buildRequest uses. If this
            // throws, the first dialog cancel is skipped, so the catch cancels the dialog as well.
            r = DesCipher.decrypt(r, sysInfo.getEncKey());
            AppUtils.logDebug("Date","U1109 result--->"+r);
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();
            // nextValue returns whichever JSON value the text starts with. A reply that is not an
            // object fails the cast and ends in the catch with 98.
            JSONObject object = (JSONObject) new JSONTokener(r).nextValue();

            // Only the exact string SUCC counts as success. In the other branch, a missing failmsg
            // throws and sends 98 instead of 3.
            if (object.getString("rlt").equals("SUCC")) {
                String tcoin = object.getString("tcoin");
                Message m = new Message();
                m.what = 0;
                Bundle b = new Bundle();
                b.putString("tcoin",tcoin);
                m.setData(b);
                CoinApplicationActivity.handler.sendMessage(m);
            } else {
                Message m = new Message();
                Bundle b = new Bundle();
                b.putString("failmsg",object.getString("failmsg"));
                m.setData(b);
                m.what = 3;
                CoinApplicationActivity.handler.sendMessage(m);
            }

        } catch (Exception e) {
            AppUtils.logDebug("Date","U1108 error--->"+e.toString());
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            CoinApplicationActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        String strRequest = "";
        try {
            JSONObject reqdata = new JSONObject();
            reqdata.put("code", "U1109");
            JSONObject dataobject = new JSONObject();
            dataobject.put("uid",UserSession.getInstance().getUserId());
            dataobject = JsonBodyBuilder.addDeviceInfo(dataobject,context);
            reqdata.put("info",dataobject);
            // The token is encrypted on its own with certKey, and the finished request is
            // encrypted again with the sysInfo key.
            reqdata.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(),certKey));
            strRequest = reqdata.toString();
            strRequest = DesCipher.encrypt(strRequest, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", strRequest));
            AppUtils.logDebug("Date","U1109 info--->"+reqdata.toString());
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

        }
    }

    @Override
    public void onError(String error) {
        CoinApplicationActivity.handler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
