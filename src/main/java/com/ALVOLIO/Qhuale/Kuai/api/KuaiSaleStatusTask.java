/*
 * Polls the K1000 sale status and passes the countdown and latest draw result to KuaiMainActivity.
 * buildRequest encrypts the session token with certificationKey and the whole JSON body with
 * sysInfo.getEncKey(). onResponse decrypts the reply and writes the remaining time into the static
 * KuaiUtils.minutes and KuaiUtils.seconds. It then sends either what 1 (on sale) or what 5 (with
 * sell_msg), followed by what 3 with the drawn numbers. A server failure sends what 2 with
 * failmsg, a parse exception sends 98 and onError sends 99.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KuaiSaleStatusTask extends ApiRequest {

	/**
	 * Used for device info in the request and returned by getContext.
	 */
	public Context context;
	/**
	 * Encrypts the session token for the certification field; it must be set before buildRequest
	 * runs.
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
			AppUtils.logDebug("Date", "K1000 result--->" + json);
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			String rlt = jsonObject.getString("rlt");
			// Cancelled before branching, so every parsed reply closes the progress dialog.
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			if(rlt.equals("SUCC")) {
				JSONObject infoInObject = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				// remaining_seconds is read before the status is checked, so a reply without it
				// fails to the exception path even when not on sale.
				int sell_status = infoInObject.getInt("sell_status");
				String remaining_seconds = infoInObject.getString("remaining_seconds");
				if(sell_status==1){
					// split the remaining time into minutes and seconds
					int seconds = Integer.valueOf(remaining_seconds);
					KuaiUtils.seconds=seconds%60;
					// For example, 125 seconds gives seconds = 125 % 60 = 5 and minutes = (125 -
					// 5) / 60 = 2.
					KuaiUtils.minutes=(seconds-KuaiUtils.seconds)/60;
					KuaiMainActivity.handler.sendEmptyMessage(1);
				} else {
					// For any status other than 1, the countdown is set to 0 minutes and 20
					// seconds before the sale message is sent.
					KuaiUtils.seconds=20;
					KuaiUtils.minutes=0;
					Message message =new Message();
					message.what = 5;
					Bundle bundle = new Bundle();
	    			bundle.putString("sale", infoInObject.getString("sell_msg"));
	    			message.setData(bundle);
					KuaiMainActivity.handler.sendMessage(message);
				}
				// Sent after either branch, so on success the handler always gets what 1 or 5
				// first, then what 3.
				Message message =new Message();
				message.what = 3;
				Bundle bundle = new Bundle();
				bundle.putString("prize_number", infoInObject.getString("opened_prize_number"));
				bundle.putString("opened_number", infoInObject.getString("opened_number"));
				message.setData(bundle);
				KuaiMainActivity.handler.sendMessage(message);
				
			} else {
				Message message =new Message();
				// Server failure here uses what 2, not the 1 used by the other Kuai tasks.
				message.what = 2;
				Bundle bundle = new Bundle();
    			bundle.putString("failmsg", jsonObject.getString("failmsg"));
    			message.setData(bundle);
				KuaiMainActivity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Decryption, parsing or integer conversion errors end here, and the dialog is
			// cancelled again in case the exception came first.
			KuaiMainActivity.handler.sendEmptyMessage(98);
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "K1000");
			
			JSONObject infoObject = new JSONObject();
			infoObject.put("uid", UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(infoObject, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey));
			
			String request = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			// The request parameter is added only if encryption and JSON building succeed.
			postParams.add(new BasicNameValuePair("request", request));
			
			AppUtils.logDebug("Date", "K1000 info--->" + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void onError(String error) {
		KuaiMainActivity.handler.sendEmptyMessage(99);
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

}
