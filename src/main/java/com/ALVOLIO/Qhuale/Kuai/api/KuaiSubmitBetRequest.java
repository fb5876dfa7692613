/*
 * Sends the bets held in QService.kuaiBets to the server with request code K1003 and reports the
 * result to KuaiBetActivity's static handler. buildRequest turns each bet into a number_infos
 * entry. onResponse sends message 0 with the remaining points under key point, message 1 with
 * failmsg, or 98 when the reply cannot be parsed; onError sends 99. The AppUtils progress dialog
 * is cancelled before any of these messages goes out.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

//Submit bet
public class KuaiSubmitBetRequest extends ApiRequest {

    /**
     * context is needed for the device info and for the Triples and different strings; certificate
     * is combined with the session token for the certification field.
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
            AppUtils.logDebug("Date", "K1003 result--->" + result);
            JSONObject mainObj = (JSONObject) new JSONTokener(result).nextValue();
            String rlt = mainObj.getString("rlt");
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
            
            if (rlt.equals("SUCC")) {

                Message msg = new Message();
                msg.what = 0;

                JSONObject infoObject = (JSONObject) new JSONTokener(mainObj.getString("info")).nextValue();
                Bundle bundle = new Bundle();
                // rest_point is read from the parsed info string and passed on as text, not as a
                // number.
                bundle.putString("point", infoObject.getString("rest_point"));
                msg.setData(bundle);
                KuaiBetActivity.helper.sendMessage(msg);

            } else {
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", mainObj.getString("failmsg"));
                msg.setData(bundle);
                KuaiBetActivity.helper.sendMessage(msg);
            }             
            
        } catch (Exception e) {
            e.printStackTrace();
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
            KuaiBetActivity.helper.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject mainObj = new JSONObject();
            mainObj.put("code", "K1003");

            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getUserId());
            JSONArray infoArray = new JSONArray();
            // Indices run from 0 to size minus 2, so the last entry of kuaiBets is not sent; with
            // one entry or none, number_infos stays empty. Each entry is sent with draw_type 1.
            for (int i = 0; i < QService.kuaiBets.size() - 1; i++) {
                JSONObject numberInfo = new JSONObject();
                numberInfo.put("type", ((KuaiBetItem) QService.kuaiBets.get(i)).getType());
                numberInfo.put("draw_type", "1");
                // Types 2 and 5 send a localized label from R.string in place of the bet's own
                // number; every other type sends getNumber unchanged.
                if (((KuaiBetItem) QService.kuaiBets.get(i)).getType() == 2) numberInfo.put("number", context.getString(R.string.Triples));
                else if (((KuaiBetItem) QService.kuaiBets.get(i)).getType() == 5) numberInfo.put("number", context.getString(R.string.different));
                else numberInfo.put("number", ((KuaiBetItem) QService.kuaiBets.get(i)).getNumber());
                infoArray.put(numberInfo);
            }

            infoObj.put("number_infos", infoArray);
            // addDeviceInfo receives infoObj after number_infos is in place, and its return value
            // becomes info.
            mainObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj,context));
            mainObj.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certificate));

            String request = DesCipher.encrypt(mainObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", request));
            AppUtils.logDebug("Date", "K1003 info--->" + mainObj.toString());

        } catch (Exception e) {
            // A failure here leaves postParams without the request parameter and only closes the
            // progress dialog; no handler message is sent.
            e.printStackTrace();
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void onError(String error) {
        if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        KuaiBetActivity.helper.sendEmptyMessage(99);
    }
}
