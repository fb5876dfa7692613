/*
 * Posts the coin-exchange authorization code under request code S1001 and reports the result to
 * CoinApplicationActivity's static handler. buildRequest puts uid and auth_code in info, encrypts
 * the session token with the sysInfo key as certification, and encrypts the whole JSON with the
 * same key. After the reply is handled, or after a transport failure, the shared progress dialog
 * in AppUtils is cancelled if it is showing.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.CoinApplicationActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends the code the user got after applying for coin exchange (S1000). On success the coin
 * form is unlocked (AppConfig.coinCertified) and the screen gets 5; failure 2 with failmsg, 98, 99.
 */
public class CoinAuthRequest extends ApiRequest{
	public Context context;
	/**
	 * The code the user entered, sent as auth_code.
	 */
	public String authCode;

	@Override
	public String getUrl() {
		return "http://api.service.example/interface.php";
	}

	@Override
	public void onResponse(final String result) {
		try{
			String resultStr = DesCipher.decrypt(result, sysInfo.getEncKey());
		    AppUtils.logDebug("Date", "S1001 result--->"+resultStr);
	    	JSONObject resultJson = (JSONObject) new JSONTokener(resultStr).nextValue();
	    	if (resultJson.getString("rlt").equals("SUCC")) {
	    		// Set before the message is sent, so the flag already holds when the handler runs.
	    		AppConfig.coinCertified = true;
	    		CoinApplicationActivity.handler.sendEmptyMessage(5);
	    	}else{
	    		Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", resultJson.getString("failmsg"));
				msg.setData(bundle);
				CoinApplicationActivity.handler.sendMessage(msg);
	    	}
		} catch(Exception e){
			// Decrypt and parse errors, and a failure reply without failmsg, all end here with 98.
			e.printStackTrace();
	    	CoinApplicationActivity.handler.sendEmptyMessage(98);
		}
		// Runs after the success branch, the failure branch and the catch alike, so the dialog
		// closes on every reply.
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "S1001");
			JSONObject info =new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			info.put("auth_code", authCode);
			item.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			// Unlike the other requests here, certification is encrypted with the sysInfo key
			// instead of a password.
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
			postParams.add(new BasicNameValuePair("request", DesCipher.encrypt(item.toString(), sysInfo.getEncKey())));
		    AppUtils.logDebug("Date", "S1001 info--->"+ item.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String exception) {
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
		CoinApplicationActivity.handler.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}
}
