/*
 * Builds the A1008 request. uid, hpass and source_page go under info with the device fields, and
 * the token encrypted with passHash is sent as certification. The whole JSON is sent encrypted as
 * the form field request. Replies are decrypted and logged, and both outcomes close the shared
 * progress dialog.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A1008, the ad request of ResultHandler 41/42; sourcePage says which of the two asked. No
 * screen reads its answer, so it is only logged.
 */
public class AdListRequest extends ApiRequest {
	public Context context;
	/**
	 * Sent as hpass and also used as the key for the certification, so it must be set before
	 * buildRequest runs.
	 */
	public String passHash;
	public int sourcePage;

	@Override
	public String getUrl() {
		return "http://api.adserver.example/interface.php";
	}

	@Override
	public void onResponse(String result) {
		try {
			String resultStr = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "A1008 result--->" + resultStr);
			// A reply that fails to decrypt, or that has no rlt, only reaches the catch and is
			// logged.
			JSONObject resultJson = (JSONObject) new JSONTokener(resultStr).nextValue();
			AppUtils.logDebug("Date", "A1008 rlt--->" + resultJson.getString("rlt"));
		} catch (Exception e) {
			AppUtils.logDebug("Date", "A1008 error--->" + e.toString());
		}
		// This runs after the try, so the dialog closes whether or not the reply parsed.
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject requestJson = new JSONObject();
			requestJson.put("code", "A1008");
			JSONObject infoJson = new JSONObject();
			infoJson.put("uid", UserSession.getInstance().getUserId());
			infoJson.put("hpass", passHash);
			infoJson.put("source_page", String.valueOf(sourcePage));
			requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
			requestJson.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), passHash));
			postParams.add(new BasicNameValuePair("request", DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey())));
			AppUtils.logDebug("Date", "A1008 info--->" + requestJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String error) {
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public Context getContext() {
		return context;
	}
}
