/*
 * Fetches the channel list under request code A1010 and rebuilds QService.channels from it.
 * buildRequest sends the user id and device info, encrypts the session token under certKey as
 * certification, and encrypts the whole body with the sysInfo key. On SUCC, onResponse lists the
 * server's channels in their order with positions 1, 2, and so on, then appends two fixed entries
 * of type 98 and 99 from string resources, each with position 0. A reply without SUCC leaves the
 * list as it was, an exception is only logged, and onError does nothing.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.Intent;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.DataBase.InfoLoader;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.FileItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelListTask extends ApiRequest {
    public Context context;
    /**
     * Used only to encrypt the session token into certification.
     */
    public String certKey;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String r) {
        try {
            r = DesCipher.decrypt(r, sysInfo.getEncKey());
            AppUtils.logDebug("Date","A1010 result--->"+r);
            JSONObject object = (JSONObject) new JSONTokener(r).nextValue();

            if (object.getString("rlt").equals("SUCC")) {
                // Cleared only on SUCC, so a failed reply keeps the previous channels.
                QService.channels.clear();
                JSONArray array = object.getJSONArray("info");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = (JSONObject)array.get(i);
                    FileItem fileItem = new FileItem(
                            jsonObject.getString("ad_type"),
                            jsonObject.getString("ad_name"),i+1);
                    QService.channels.add(fileItem);

                    // Records where the type 5 channel sits: with server order 1, 2, 4, 5 it
                    // becomes 4. If no type 5 arrives, the previous value stays.
                    if (jsonObject.getString("ad_type").equals("5"))
                        AppConfig.channelPosition = i + 1;

                }
                // Added after the loop, so these two entries always come after the server's
                // channels.
                FileItem et = new FileItem("98",context.getString(R.string.shuangseqiu),0);
                QService.channels.add(et);
                FileItem kt = new FileItem("99",context.getString(R.string.kuai3),0);
                QService.channels.add(kt);
            }

        } catch (Exception e) {
            AppUtils.logDebug("error","A1010 error--->"+e.toString());
        }
    }

    @Override
    public void buildRequest() {
        String strRequest = "";
        try {
            JSONObject reqdata = new JSONObject();
            reqdata.put("code", "A1010");
            JSONObject dataobject = new JSONObject();
            // Loads the stored session first when the user id is empty, so that uid and
            // certification below are filled in.
            if (UserSession.getInstance().getUserId().equals("")) {
                InfoLoader.loadInfo(context);
            }

            if (!QService.isRunning()) {
                Intent intent = new Intent(context, QService.class);
                context.startService(intent);
            }

            dataobject.put("uid",UserSession.getInstance().getUserId());
            dataobject = JsonBodyBuilder.addDeviceInfo(dataobject,context);
            reqdata.put("info",dataobject);
            reqdata.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));

            strRequest = reqdata.toString();
            strRequest = DesCipher.encrypt(strRequest, sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", strRequest));
            AppUtils.logDebug("Date","A1010 post--->"+reqdata);
        } catch (Exception e) {
            AppUtils.logDebug("Date","A1010 error--->"+e.toString());
        }

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public Context getContext() {
        return context;
    }
}
