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
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
            
            if (rlt.equals("SUCC")) {
                AppConfig.isOffline = true;
                AppUtils.logDebug("Date", "K1008 Global.kuai_rule succ--->" + AppConfig.isOffline);
                
                JSONObject infoObject = (JSONObject) new JSONTokener(mainObj.getString("info")).nextValue();
                JSONObject prizeRules = (JSONObject) new JSONTokener(infoObject.getString("prize_rules")).nextValue();
                AppConfig.osVersion = prizeRules.getString("5");
                AppConfig.deviceModel = prizeRules.getString("4");
                AppConfig.referrer = prizeRules.getString("2");
                AppConfig.userAgent = prizeRules.getString("3");
                
                JSONObject sumPrizes = (JSONObject) new JSONTokener(prizeRules.getString("1")).nextValue();
                AppConfig.attributes = new HashMap<String, String>();
                AppConfig.attributes.put("4", sumPrizes.getString("4"));
                AppConfig.attributes.put("5", sumPrizes.getString("5"));
                AppConfig.attributes.put("6", sumPrizes.getString("6"));
                AppConfig.attributes.put("7", sumPrizes.getString("7"));
                AppConfig.attributes.put("8", sumPrizes.getString("8"));
                AppConfig.attributes.put("9", sumPrizes.getString("9"));
                AppConfig.attributes.put("10", sumPrizes.getString("10"));
                AppConfig.attributes.put("11", sumPrizes.getString("11"));
                AppConfig.attributes.put("12", sumPrizes.getString("12"));
                AppConfig.attributes.put("13", sumPrizes.getString("13"));
                AppConfig.attributes.put("14", sumPrizes.getString("14"));
                AppConfig.attributes.put("15", sumPrizes.getString("15"));
                AppConfig.attributes.put("16", sumPrizes.getString("16"));
                AppConfig.attributes.put("17", sumPrizes.getString("17"));
                
                JSONObject drawRules = (JSONObject) new JSONTokener(infoObject.getString("draw_rules")).nextValue();
                AppConfig.uptimeSeconds = drawRules.getInt("2");
                AppConfig.pollInterval = drawRules.getInt("1");        
                
            } else {
                AppConfig.isOffline = false;
                AppUtils.logDebug("Date", "K1008 Global.kuai_rule fail--->" + AppConfig.isOffline); 
            }             
            
        } catch (Exception e) {
            AppConfig.isOffline = false;
            AppUtils.logDebug("Date", "K1008 Exception--->" + e.toString());
            AppUtils.logDebug("Date", "K1008 Global.kuai_rule Exception--->" + AppConfig.isOffline);
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject mainObj = new JSONObject();
            mainObj.put("code", "K1008");
            
            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getAvatar());
            mainObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj,context));
            mainObj.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certificate));
            
            
            String request = DesCipher.encrypt(mainObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", request));
            AppUtils.logDebug("Date", "K1008 info--->" + mainObj.toString());
            
        } catch (Exception e) {
            e.printStackTrace();
            AppConfig.isOffline = false;
            if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        }
    }

    @Override
    public void onError(String error) {
        AppConfig.isOffline = false;
        AppUtils.logDebug("Date", "K1008 Global.kuai_rule error--->" + AppConfig.isOffline); 
        if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) AppUtils.progressDialog.cancel();
        
    }
}
