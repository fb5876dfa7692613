/*
 * Builds the encrypted K1005 request for the current user, then decrypts the reply and reports the
 * outcome to KuaiHelpActivity's static handler. On success it stores three URLs in static fields
 * of KuaiHelpActivity before sending message 0, so the handler can read them. A server failure
 * sends message 1 with failmsg, a parse failure sends 98 and a transport error sends 99. The
 * AppUtils progress dialog is cancelled on every response and error path.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiHelpActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

// Help
public class KuaiHelpRequest extends ApiRequest {
    /**
     * Both fields must be set before buildRequest runs: context supplies the device info and
     * getContext, and certificate is used with the session token for the certification field.
     */
    public Context context;
    public String certificate;
    
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getUrl() {return "http://api.app.example/interface.php";}

    @Override
    public void onResponse(String response) {
        try {
            String result = DesCipher.decrypt(response, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "K1005 result--->" + result);
            JSONObject mainObj = (JSONObject) new JSONTokener(result).nextValue();
            String rlt = mainObj.getString("rlt");
            // The dialog is cancelled before rlt is checked, so a later JSON error still leaves it
            // closed; the catch cancels it as well in case decrypting or reading rlt fails first.
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
            if (rlt.equals("SUCC")) {
                // info arrives as a string holding JSON, so it is parsed a second time; a missing
                // URL key throws and leads to message 98 instead of 0.
                JSONObject infoObject = (JSONObject) new JSONTokener(mainObj.getString("info")).nextValue();
                KuaiHelpActivity.playUrl = infoObject.getString("play_introduce_url");
                KuaiHelpActivity.awardUrl = infoObject.getString("reward_rules_url");
                KuaiHelpActivity.noticeUrl = infoObject.getString("announce_url");

                KuaiHelpActivity.helper.sendEmptyMessage(0);

            } else {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", mainObj.getString("failmsg"));
                msg.setData(bundle);
                KuaiHelpActivity.helper.sendMessage(msg);
            }             
            
        } catch (Exception e) {
            e.printStackTrace();
             KuaiHelpActivity.helper.sendEmptyMessage(98);
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject mainObj = new JSONObject();
            mainObj.put("code", "K1005");
            
            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getUserId());
            mainObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj,context));
            mainObj.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certificate));
            String request = DesCipher.encrypt(mainObj.toString(), sysInfo.getEncKey());
            
            // The whole body travels as one encrypted form parameter named request in the
            // inherited postParams.
            postParams.add(new BasicNameValuePair("request", request));
            AppUtils.logDebug("Date", "K1005 info--->" + mainObj.toString());

            
        } catch (Exception e) {
            // If any step before the add fails, no request parameter is added and only the
            // progress dialog is closed.
            e.printStackTrace();
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void onError(String error) {
        KuaiHelpActivity.helper.sendEmptyMessage(99);
        if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        
    }
}
