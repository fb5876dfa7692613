/*
 * Fetches the group entries for the K1001 request and hands them to KuaiPriorDialog. buildRequest
 * puts the user id and device info into a JSON body, adds the session token encrypted with
 * certificationKey, encrypts the whole body with sysInfo.getEncKey() and adds it to postParams as
 * the "request" parameter. onResponse decrypts the reply, adds each group_infos row to the
 * dialog's static priorList and sends message 0 to the dialog's static handler. A server failure
 * sends 1, a parse failure sends 98 and onError sends 99, all to that same handler.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Kuai.dialog.KuaiPriorDialog;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiGroupInfo;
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

public class KuaiGroupInfoTask extends ApiRequest {

	/**
	 * Passed to JsonBodyBuilder.addDeviceInfo and returned by getContext, so it must be set before
	 * buildRequest runs.
	 */
	public Context context;
	/**
	 * Key used to encrypt the session token into the certification field; it must be set before
	 * buildRequest runs.
	 */
	public String certificationKey;
	
	@Override
	public String getUrl() {
		return "http://api.lottery.example/interface.php";
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onResponse(String result) {
		try {
			String json = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "K1001 result--->" + json);
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			String rlt = jsonObject.getString("rlt");
			// The progress dialog is dismissed once rlt is read and before either branch runs, so
			// success and server failure both close it.
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			if(rlt.equals("SUCC")) {
				// The info value arrives as a JSON string inside the reply, so it is parsed a
				// second time.
				JSONObject infoInObject = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				
				JSONArray priorArray = new JSONArray(infoInObject.getString("group_infos"));
				for (int i = 0; i < priorArray.length(); i++) {
					JSONObject priorInObject = (JSONObject) priorArray.get(i);
					KuaiGroupInfo groupInfo = new KuaiGroupInfo(priorInObject.getString("number"), priorInObject.getString("prize_number"));
					// Rows are appended to the existing static list; nothing in this class empties
					// it first.
					KuaiPriorDialog.priorList.add(groupInfo);
				}
				
				KuaiPriorDialog.handler.sendEmptyMessage(0);
				
			} else {
				// Any rlt other than "SUCC" sends what 1, with the server's failmsg in the bundle.
				Message message =new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", jsonObject.getString("failmsg"));
				message.setData(bundle);
				KuaiPriorDialog.handler.sendMessage(message);
			}
		} catch (Exception e) {
			// Failures in decryption, parsing or a missing key land here. The dialog is cancelled
			// again because the exception may occur before the earlier cancel runs.
			e.printStackTrace();
			KuaiPriorDialog.handler.sendEmptyMessage(98);
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "K1001");
			
			JSONObject infoObject = new JSONObject();
			infoObject.put("uid", UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(infoObject, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey));
			
			String request = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			// If an exception is thrown before this add, postParams gets no request parameter.
			postParams.add(new BasicNameValuePair("request", request));
			
			AppUtils.logDebug("Date", "K1001 info--->" + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void onError(String error) {
		KuaiPriorDialog.handler.sendEmptyMessage(99);
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

}
