/*
 * Sends a U1003 login with the caller-set uid and passwd plus phone and OS details, and reports
 * the result to SimpleLoginActivity's static loginHelper. buildRequest assembles the info object,
 * encrypts first the session token and then the full envelope with the shared sysInfo key, and
 * posts the result as "request". onResponse decrypts and parses the reply, closes the progress
 * dialog, and sends 0 on "SUCC" or 1 with failmsg otherwise. Any exception while building or
 * parsing closes the dialog and sends 98, and a transport error sends 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.SimpleLoginActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginTask extends ApiRequest{
	public Context context;
	public String uid;
	public String passwd;

	@Override
	public String getUrl() {
		return "http://api.service.example/interface.php";
	}

	@Override
	public void onResponse(final String result) {
		try{
			String resultStr = DesCipher.decrypt(result, sysInfo.getEncKey());
		    AppUtils.logDebug("Date", "U1003 result--->"+resultStr);
		    JSONTokener jsonParser = new JSONTokener(resultStr);
	    	JSONObject resultJson = (JSONObject) jsonParser.nextValue();
	    	String rlt = resultJson.getString("rlt");
	    	// The dialog is closed only after rlt has been read, so a parse failure leaves it for
	    	// the catch block to close.
	    	if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
	    	AppUtils.logDebug("Date", "U1003 rlt--->"+rlt);
	    	if (rlt.equals("SUCC")) {
				SimpleLoginActivity.loginHelper.sendEmptyMessage(0);
			} else {
				//登录失败
				Message msg=new Message();
				msg.what=1;
				Bundle bundle = new Bundle();
				// getString throws if failmsg is absent, which moves control to the catch and
				// turns the failure into code 98 instead of 1.
				bundle.putString("failmsg", resultJson.getString("failmsg"));	
				msg.setData(bundle);
				SimpleLoginActivity.loginHelper.sendMessage(msg);
			}
		}catch(Exception e){
			AppUtils.logDebug("Date", "U1003 error--->"+e.toString());
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			SimpleLoginActivity.loginHelper.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "U1003");
			JSONObject info =new JSONObject();
			info.put("uid", uid);
			info.put("passwd", passwd);
			info.put("device_change", "1");
			info.put("phone_model", android.os.Build.MODEL);
			// Joins the release name and the SDK level with an underscore, e.g. release "4.4" and
			// SDK "19" give "4.4_19".
			info.put("sdk_model", android.os.Build.VERSION.RELEASE + "_" + android.os.Build.VERSION.SDK);
			item.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));			
			String request = DesCipher.encrypt(item.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
		} catch (Exception e) {
			AppUtils.logDebug("Date", "U1003 info error--->"+e.toString());
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			SimpleLoginActivity.loginHelper.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void onError(String exception) {
		SimpleLoginActivity.loginHelper.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}
}
