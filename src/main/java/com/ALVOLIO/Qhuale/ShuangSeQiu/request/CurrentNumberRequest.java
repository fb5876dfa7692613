/*
 * Fetches the current issue with request code D1000. buildRequest encrypts a JSON body into the
 * "request" post parameter. onResponse decrypts the reply, closes the shared progress dialog and
 * posts the outcome to ShuangMainActivity.mainDataLoader. The context and certification fields
 * must be set before buildRequest runs, because both go into the body. The main handler receives
 * what 0 with number, end and Bonus, or 1 with the server's failmsg. It receives 98 when
 * decrypting or parsing throws, and 99 on a transport error.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CurrentNumberRequest extends ApiRequest {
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
			AppUtils.logDebug("Date", "D1000 result--->" + src);
			JSONObject jsonObject = (JSONObject) new JSONTokener(src).nextValue();
			String rlt = jsonObject.getString("rlt");
			
			// The dialog is closed before the rlt branch, so it closes on both the success and the
			// fail reply.
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
			
			if(rlt.equals("SUCC")) {
				
				// info is read as a string and parsed again, which works whether the server sends
				// a nested object or an escaped JSON string.
				JSONObject group_info = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				
				String number = group_info.getString("number");
				// Drops the first 5 and last 3 characters; a 19-character value keeps characters 5
				// through 15. A value shorter than 8 characters throws, and the catch below turns
				// that into message 98.
				String end = group_info.getString("end_datetime").substring(5,group_info.getString("end_datetime").length() - 3);
				
				Bundle b = new Bundle();
				b.putString("number",number);
				b.putString("end", end);
				b.putString("Bonus",group_info.getString("total_bonus"));
				Message msg = new Message();
				msg.what = 0;
				msg.setData(b);
				ShuangMainActivity.mainDataLoader.sendMessage(msg);
			}else {
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("failmsg",jsonObject.getString("failmsg"));
				msg.setData(b);
				ShuangMainActivity.mainDataLoader.sendMessage(msg);
			}
			
		}catch(Exception e) {
			// Any exception here, including a non-object reply failing the cast or a missing key,
			// ends in message 98 rather than 1.
			ShuangMainActivity.mainDataLoader.sendEmptyMessage(98);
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
			jsonObject.put("code", "D1000");
			
			JSONObject info = new JSONObject();
			info.put("uid",UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			
			// The session token is encrypted with certification as key, and the whole body is then
			// encrypted again with the system key at the next step.
			jsonObject.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));
			
			src = DesCipher.encrypt(jsonObject.toString(),sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request",src));
			AppUtils.logDebug("Date", "D1000 info--->" + jsonObject.toString());
		}catch(Exception e) {
			// A failure while building closes the progress dialog but sends nothing to the main
			// handler.
			e.printStackTrace();
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
		}
	}
	
	@Override
	public void onError(String result) {
		// 99 marks a transport failure, kept apart from 98 so the screen can tell a network error
		// from a bad reply.
		ShuangMainActivity.mainDataLoader.sendEmptyMessage(99);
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
