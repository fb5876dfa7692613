/*
 * Loads the points rule for each number type with request code D1006 and stores it in AppConfig's
 * static fields. DeleteConfirmListener reads those fields when it refunds points. The context and
 * certification fields must be set before buildRequest runs. onResponse decrypts the reply and
 * closes the shared progress dialog. It sets AppConfig.shuangRulesLoaded to true only after all
 * three values parse. No handler is messaged, so callers learn the outcome only from that flag.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DrawRulesRequest extends ApiRequest {
	public Context context;
	public String certification;
	
	@Override
	public String getUrl() {
		return "http://api.lottery.example/interface.php";
	}
	
	@Override
	public void onResponse(String result) {
		try {
			String src = DesCipher.decrypt(result,sysInfo.getEncKey());
			AppUtils.logDebug("Date", "D1006 result--->" + src);
			JSONObject jsonObject = (JSONObject) new JSONTokener(src).nextValue();
			String rlt = jsonObject.getString("rlt");
			
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
			
			// The progress dialog is already closed at this point, so both branches leave it
			// closed.
			if(rlt.equals("SUCC")) {
				// 更新各号码类型的积分规则
				JSONObject group_info = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				JSONObject draw_rules = (JSONObject) new JSONTokener(group_info.getString("draw_rules")).nextValue();
				
				// Keys "1" to "3" are read in order before the flag is set. If "3" is missing,
				// types one and two may already hold new values while the catch sets the flag to
				// false.
				AppConfig.typeOnePoints = draw_rules.getInt("1");
				AppConfig.typeTwoPoints = draw_rules.getInt("2");
				AppConfig.typeThreePoints = draw_rules.getInt("3");
				
				AppConfig.shuangRulesLoaded = true;
				
			}else {
				// A fail reply keeps the previous point values but marks them as not loaded.
				AppConfig.shuangRulesLoaded = false;
			}
			
		}catch(Exception e) {
			AppConfig.shuangRulesLoaded = false;
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
		}
	}
	
	@Override
	public void buildRequest() {
		JSONObject jsonObject;
		String src = "";
		try {
			jsonObject = new JSONObject();
			jsonObject.put("code", "D1006");
			
			JSONObject info = new JSONObject();
			info.put("uid",UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			
			jsonObject.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));
			
			src = DesCipher.encrypt(jsonObject.toString(),sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request",src));
			AppUtils.logDebug("Date", "D1006 info--->" + jsonObject.toString());
		}catch(Exception e) {
			e.printStackTrace();
			// The flag is also cleared when the request body cannot be built, so a later check
			// does not trust stale rules.
			AppConfig.shuangRulesLoaded = false;
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
		}
	}
	
	@Override
	public void onError(String result) {
		// A transport error leaves the point values unchanged and clears only the flag.
		AppConfig.shuangRulesLoaded = false;
		if(AppUtils.progressDialog != null) {
			if(AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public Context getContext() {
		return this.context;
	}
}
