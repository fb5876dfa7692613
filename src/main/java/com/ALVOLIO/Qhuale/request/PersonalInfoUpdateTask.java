/*
 * Submits the U1104 profile update built from the UserSession fields to PersonalInfoActivity's
 * static personalInfoHelper. It reports success as 2, a server failure as 3 with failmsg,
 * exceptions as 98 and transport errors as 99. buildRequest maps the stored profile to request
 * fields and encrypts the token with the caller-set certification key. It then encrypts the
 * envelope with the shared sysInfo key as the "request" parameter.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PersonalInfoUpdateTask extends ApiRequest{
	public Context context;
	public String certification;
	
	@Override
	public String getUrl() {
		return "http://api.service.example/interface.php";
	}

	@Override
	public void onResponse(final String result) {
		try{
			String resultStr = DesCipher.decrypt(result, sysInfo.getEncKey());
		    // The dialog closes as soon as decryption succeeds, so a reply that then fails to
		    // parse reaches the catch with the dialog already gone.
		    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
		    JSONTokener jsonParser = new JSONTokener(resultStr);
	    	JSONObject resultJson = (JSONObject) jsonParser.nextValue();
	    	String rlt = resultJson.getString("rlt");
	    	if (rlt.equals("SUCC")) {
					PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(2);
			} else {
					Bundle bundle = new Bundle();
					bundle.putString("failmsg", resultJson.getString("failmsg"));
					Message msg = new Message();
					msg.setData(bundle);
					msg.what = 3;
					PersonalInfoActivity.personalInfoHelper.sendMessage(msg); //更新失败
			}
		}catch(Exception e){
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "U1104");
			JSONObject info =new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			info.put("passwd", UserSession.getInstance().getPasswordMd5());
			
			// Only the exact string "Man" maps to "1"; any other value, including a different
			// letter case, is sent as "2". A null sex throws and ends in code 98.
			if (UserSession.getInstance().getSex().equals("Man")) {
				info.put("sex", "1");
			} else {
				info.put("sex", "2");
			}
			info.put("age", UserSession.getInstance().getAge());
			info.put("gps_access", UserSession.getInstance().getGpsAccess());
			// Drops the last character of the stored interests string, e.g. "abc" becomes "ab". An
			// empty string makes substring throw, which is caught and reported as 98.
			String log = UserSession.getInstance().getInterests().substring(0, UserSession.getInstance().getInterests().length()-1);
			info.put("favorite", log);
			item.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));			
			String request = DesCipher.encrypt(item.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void onError(String exception) {
		PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}
}
