/*
 * Fetches prize and draw rules with request code K1008 and copies them into static fields of
 * AppConfig. AppConfig.kuaiRulesLoaded records the outcome. It is set true on a SUCC reply and
 * false on a failed reply, a thrown exception, a build failure or a transport error. No handler
 * message is sent, so callers must read the flag and the AppConfig fields themselves.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;

import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KuaiRuleRequest extends ApiRequest {
    /**
     * context and certificate must be assigned before buildRequest; certificate goes with the
     * session token into the certification field.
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
            AppUtils.logDebug("Date", "K1008 result--->" + result);
            JSONObject mainObj = (JSONObject) new JSONTokener(result).nextValue();
            String rlt = mainObj.getString("rlt");
            // The progress dialog closes before parsing, so it is gone even if the rule fields
            // below fail to parse.
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
            
            if (rlt.equals("SUCC")) {
                // The flag turns true before the nested fields are read. If any getString or
                // getInt below throws, the catch resets it to false, but AppConfig fields written
                // before the failure keep their new values. For example, a reply without
                // draw_rules leaves kuaiPrize2 to kuaiPrize5 and kuaiSumPrizes updated while the
                // flag ends false.
                AppConfig.kuaiRulesLoaded = true;
                AppUtils.logDebug("Date", "K1008 Global.kuai_rule succ--->" + AppConfig.kuaiRulesLoaded);
                
                JSONObject infoObject = (JSONObject) new JSONTokener(mainObj.getString("info")).nextValue();
                // prize_rules is itself a JSON string inside info; keys 2 to 5 are copied as
                // strings, while key 1 holds a further nested object.
                JSONObject prizeRules = (JSONObject) new JSONTokener(infoObject.getString("prize_rules")).nextValue();
                AppConfig.kuaiPrize5 = prizeRules.getString("5");
                AppConfig.kuaiPrize4 = prizeRules.getString("4");
                AppConfig.kuaiPrize2 = prizeRules.getString("2");
                AppConfig.kuaiPrize3 = prizeRules.getString("3");
                
                JSONObject sumPrizes = (JSONObject) new JSONTokener(prizeRules.getString("1")).nextValue();
                // A fresh map replaces the old one on each success and gets exactly the fourteen
                // keys 4 to 17; a reply missing any of them throws, and the flag ends false.
                AppConfig.kuaiSumPrizes = new HashMap<String, String>();
                AppConfig.kuaiSumPrizes.put("4", sumPrizes.getString("4"));
                AppConfig.kuaiSumPrizes.put("5", sumPrizes.getString("5"));
                AppConfig.kuaiSumPrizes.put("6", sumPrizes.getString("6"));
                AppConfig.kuaiSumPrizes.put("7", sumPrizes.getString("7"));
                AppConfig.kuaiSumPrizes.put("8", sumPrizes.getString("8"));
                AppConfig.kuaiSumPrizes.put("9", sumPrizes.getString("9"));
                AppConfig.kuaiSumPrizes.put("10", sumPrizes.getString("10"));
                AppConfig.kuaiSumPrizes.put("11", sumPrizes.getString("11"));
                AppConfig.kuaiSumPrizes.put("12", sumPrizes.getString("12"));
                AppConfig.kuaiSumPrizes.put("13", sumPrizes.getString("13"));
                AppConfig.kuaiSumPrizes.put("14", sumPrizes.getString("14"));
                AppConfig.kuaiSumPrizes.put("15", sumPrizes.getString("15"));
                AppConfig.kuaiSumPrizes.put("16", sumPrizes.getString("16"));
                AppConfig.kuaiSumPrizes.put("17", sumPrizes.getString("17"));
                
                JSONObject drawRules = (JSONObject) new JSONTokener(infoObject.getString("draw_rules")).nextValue();
                // getInt throws if a draw_rules value cannot be read as a number, which also ends
                // with the flag false.
                AppConfig.kuaiTypeTwoPoints = drawRules.getInt("2");
                AppConfig.kuaiTypeOnePoints = drawRules.getInt("1");        
                
            } else {
                AppConfig.kuaiRulesLoaded = false;
                AppUtils.logDebug("Date", "K1008 Global.kuai_rule fail--->" + AppConfig.kuaiRulesLoaded); 
            }             
            
        } catch (Exception e) {
            AppConfig.kuaiRulesLoaded = false;
            AppUtils.logDebug("Date", "K1008 Exception--->" + e.toString());
            AppUtils.logDebug("Date", "K1008 Global.kuai_rule Exception--->" + AppConfig.kuaiRulesLoaded);
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject mainObj = new JSONObject();
            mainObj.put("code", "K1008");
            
            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getUserId());
            mainObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj,context));
            mainObj.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certificate));
            
            
            String request = DesCipher.encrypt(mainObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", request));
            AppUtils.logDebug("Date", "K1008 info--->" + mainObj.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
            // A build failure marks the rules as not loaded, and no request parameter is added.
            AppConfig.kuaiRulesLoaded = false;
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void onError(String error) {
        AppConfig.kuaiRulesLoaded = false;
        AppUtils.logDebug("Date", "K1008 Global.kuai_rule error--->" + AppConfig.kuaiRulesLoaded); 
        if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        
    }
}
