/*
 * Fetches the user's point total with request code U1090 and reports to
 * ApplicationActivity.handler. It uses the same build, encrypt, decrypt and message scheme as the
 * coin query: what 0 carries tpoint, 3 carries failmsg, 98 follows any exception caught here and
 * 99 comes from onError. buildRequest reads the public context and certKey fields, so both must be
 * set before it runs.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PointQueryTask extends ApiRequest {
    public Context context;
    public String certKey;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String r) {
        try {
            // Decryption uses the sysInfo key that buildRequest used for the outgoing request.
            r = DesCipher.decrypt(r, sysInfo.getEncKey());

            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();
            // A reply that is not a JSON object fails this cast and goes to the catch, which sends
            // 98.
            JSONObject object = (JSONObject) new JSONTokener(r).nextValue();

            String result = object.getString("rlt");
            // Both rlt and tpoint are read before the success check. A reply with no tpoint
            // therefore throws here and sends 98 even when rlt is not SUCC.
            String point = object.getString("tpoint");

            if (result.equals("SUCC")) {
                Message m = new Message();
                m.what = 0;
                Bundle b = new Bundle();
                b.putString("tpoint",point);
                m.setData(b);
                ApplicationActivity.handler.sendMessage(m);
            } else {
                Message m = new Message();
                Bundle b = new Bundle();
                // A failure reply without failmsg throws here, which also turns the outcome into
                // 98.
                b.putString("failmsg",object.getString("failmsg"));
                m.setData(b);
                m.what = 3;
                ApplicationActivity.handler.sendMessage(m);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            ApplicationActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        String strRequest = "";
        try {
            JSONObject reqdata = new JSONObject();
            reqdata.put("code", "U1090");
            JSONObject dataobject = new JSONObject();
            dataobject.put("uid",UserSession.getInstance().getUserId());
            dataobject = JsonBodyBuilder.addDeviceInfo(dataobject,context);
            reqdata.put("info",dataobject);
            reqdata.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(),certKey));
            strRequest = reqdata.toString();
            strRequest = DesCipher.encrypt(strRequest, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", strRequest));
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            ApplicationActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String error) {
        // 99 is sent for errors that the base class reports through onError, while 98 covers
        // exceptions caught in this class.
        ApplicationActivity.handler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
