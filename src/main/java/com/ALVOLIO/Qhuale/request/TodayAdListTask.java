/*
 * Loads the user's ad records with request code U1102 and hands them to TodayActivity. Each entry
 * of the reply's info array becomes an AdRecord appended to the static TodayActivity.contentList.
 * After that, contentLoader receives what 0 with the sum field as sum_point. A non-SUCC reply
 * sends what 1 with failmsg, any exception sends 98 and onError sends 99. The request is built and
 * encrypted the way the other queries build theirs, so context and certKey must be set before
 * buildRequest.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.View.Options.TodayActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.AdRecord;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TodayAdListTask extends ApiRequest {
    public Context context;
    public String certKey;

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
            // A reply that is not a JSON object fails this cast and is reported as 98.
            JSONObject object = (JSONObject) new JSONTokener(r).nextValue();

            if (object.getString("rlt").equals("SUCC")) {
                JSONArray array = object.getJSONArray("info");
                // Records are appended and contentList is never cleared in this class, so running
                // the query twice adds the same records again unless the caller clears the list
                // first. An empty array adds nothing and still sends what 0 with the sum.
                for (int i = 0; i < array.length(); i++) {
                    // If an entry is not an object or lacks any of the four fields, the loop stops
                    // partway. Records added before it stay in contentList, while the handler gets
                    // 98 instead of 0.
                    JSONObject jsonObject = (JSONObject)array.get(i);
                    AdRecord adrecord = new AdRecord(
                            jsonObject.getString("ad_status"),
                            jsonObject.getString("date"),
                            jsonObject.getString("point"),
                            jsonObject.getString("ad_name"));
                    TodayActivity.contentList.add(adrecord);
                }
                // sum is read only after the loop. A missing sum also leaves every parsed record
                // in the list and sends 98.
                String sum_point = object.getString("sum");
                Message message = new Message();
                Bundle b = new Bundle();
                b.putString("sum_point",sum_point);
                message.setData(b);
                message.what = 0;
                TodayActivity.contentLoader.sendMessage(message);

            } else {
                Message message = new Message();
                Bundle b = new Bundle();
                // Note that failure uses what 1 here, where the coin and point queries use 3.
                b.putString("failmsg",object.getString("failmsg"));
                message.setData(b);
                message.what = 1;
                TodayActivity.contentLoader.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            TodayActivity.contentLoader.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        String strRequest = "";
        try {
            JSONObject reqdata = new JSONObject();
            reqdata.put("code", "U1102");
            JSONObject dataobject = new JSONObject();
            dataobject.put("uid",UserSession.getInstance().getUserId());
            dataobject = JsonBodyBuilder.addDeviceInfo(dataobject,context);
            reqdata.put("info",dataobject);
            reqdata.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
            strRequest = reqdata.toString();
            strRequest = DesCipher.encrypt(strRequest, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", strRequest));
        } catch (Exception e) {
            // This catch does not print the exception; it only closes the dialog and sends 98.
            if (AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing())
                AppUtils.progressDialog.cancel();

            TodayActivity.contentLoader.sendEmptyMessage(98);
        }

    }

    @Override
    public void onError(String error) {
        TodayActivity.contentLoader.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
