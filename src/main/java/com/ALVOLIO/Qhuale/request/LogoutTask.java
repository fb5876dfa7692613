/*
 * Sends a logout request under code "U1106" with the user id and the value from getPasswordMd5,
 * and reports the outcome to LogoutActivity.handler. It sends 0 on "SUCC" and 1 with the server's
 * "failmsg" in the data bundle on any other result. It sends 98 when building or reading fails and
 * 99 on a network error.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Setting.LogoutActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LogoutTask extends ApiRequest{

	/**
	 * Key used only to encrypt the session token into the "certification" field.
	 */
	public String certKey;

	public Context context;

	@Override
	public String getUrl() {
		return "http://api.rewardapp.example/interface.php";
	}

	@Override
	public void onResponse(String result) {
		try{
			String strResult = DesCipher.decrypt(result, sysInfo.getEncKey());
			JSONObject jsonObject = (JSONObject) new JSONTokener(strResult).nextValue();
			String responString = jsonObject.getString("rlt");
			// The dialog is dismissed before branching, so both outcomes leave it closed.
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			if(responString.equals("SUCC")){
				LogoutActivity.handler.sendEmptyMessage(0);
			}else{
				Message msg = new Message();
				msg.what = 1;
				Bundle data = new Bundle();
				// If a failed reply has no "failmsg", getString throws and the catch sends 98
				// instead of 1.
				data.putString("failmsg", jsonObject.getString("failmsg"));
				msg.setData(data);
				LogoutActivity.handler.sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			LogoutActivity.handler.sendEmptyMessage(98);
		}
	}


	@Override
	public void buildRequest() {
		try{
			JSONObject content = new JSONObject();
			content.put("code", "U1106");
			JSONObject info = new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			info.put("passwd", UserSession.getInstance().getPasswordMd5());
			content.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
			content.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
			String request = DesCipher.encrypt(content.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
		}catch(Exception e){
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			// On a build failure no "request" parameter is added, and 98 is sent at once.
			LogoutActivity.handler.sendEmptyMessage(98);
		}
	}

	@Override
	public void onError(String error) {
		LogoutActivity.handler.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}

}
