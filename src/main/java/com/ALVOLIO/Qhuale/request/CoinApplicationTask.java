/*
 * Builds an S1000 request for the current session user, encrypts it, and relays the server's reply
 * to CoinApplicationActivity's static handler as numbered messages. buildRequest wraps the uid and
 * device info in a JSON envelope with an encrypted token, then encrypts the whole envelope and
 * adds it as the single "request" post parameter. onResponse decrypts and parses the reply. It
 * sends 4 for "SUCC", 2 carrying failmsg for any other result, and 98 on any exception. Both
 * callbacks close the shared progress dialog.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.CoinApplicationActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CoinApplicationTask extends ApiRequest{
	public Context context;
	
	@Override
	public String getUrl() {
		return "http://api.service.example/interface.php";
	}

	@Override
	public void onResponse(final String result) {
		AppUtils.logDebug("Date", "S1000 result11111--->"+result);
		try{
			// The reply is decrypted with the same key used for the outgoing envelope, so a plain
			// or wrongly keyed body fails here and lands in the catch with code 98.
			String resultStr = DesCipher.decrypt(result, sysInfo.getEncKey());
		    AppUtils.logDebug("Date", "S1000 result--->"+resultStr);
		    JSONTokener jsonParser = new JSONTokener(resultStr);
	    	JSONObject resultJson = (JSONObject) jsonParser.nextValue();
	    	String rlt = resultJson.getString("rlt");
	    	if (rlt.equals("SUCC")) {
	    		CoinApplicationActivity.handler.sendEmptyMessage(4); //成功
	    	}else{
	    		Message msg = new Message();
				msg.what = 2;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", resultJson.getString("failmsg"));	
				msg.setData(bundle);
				CoinApplicationActivity.handler.sendMessage(msg);				
	    	}
		} catch(Exception e){
			e.printStackTrace();
	    	CoinApplicationActivity.handler.sendEmptyMessage(98); //其它异常
		}
		
		// This check sits after the try/catch, so the dialog closes on success, on server failure
		// and on exception alike.
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "S1000");
			JSONObject info =new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			item.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			// Here the token is encrypted with the shared sysInfo key, not with a caller-set
			// certification key.
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));			
			String request = DesCipher.encrypt(item.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
		    AppUtils.logDebug("Date", "S1000 info--->"+ item.toString());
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
