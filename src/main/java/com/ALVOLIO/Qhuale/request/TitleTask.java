/*
 * Fetches the N1000 title for the session user and passes it to WXEntryActivity's static
 * pointsHandler. buildRequest encrypts the token with the caller-set certification key and the
 * envelope with the shared sysInfo key, then posts it as "request". On "SUCC", onResponse parses
 * the info value as a nested JSON object and sends message 4 carrying its title; otherwise it
 * sends 9 with failmsg. Exceptions send 98 and transport errors send 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TitleTask extends ApiRequest{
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
		    AppUtils.logDebug("Date", "N1000 result--->"+resultStr);
		    JSONTokener jsonParser = new JSONTokener(resultStr);
	    	JSONObject resultJson = (JSONObject) jsonParser.nextValue();
	    	String rlt = resultJson.getString("rlt");
	    	if (rlt.equals("SUCC")) {
	    		// info is read as text and parsed a second time. If that text is not a JSON object
	    		// the cast fails and the reply ends as code 98.
	    		JSONTokener infoParser = new JSONTokener(resultJson.getString("info"));
		    	JSONObject results = (JSONObject) infoParser.nextValue();
		    	Message msg = new Message();
				Bundle bundle = new Bundle();				
				bundle.putString("title", results.getString("title"));
				msg.setData(bundle);
				msg.what = 4;
				WXEntryActivity.pointsHandler.sendMessage(msg);
	    	}else{
				Message msg=new Message();
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", resultJson.getString("failmsg"));	
				msg.setData(bundle);
				msg.what=9;
				WXEntryActivity.pointsHandler.sendMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
			// In this task, only the exception paths close the progress dialog.
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			WXEntryActivity.pointsHandler.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "N1000");
			JSONObject info =new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			item.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));			
			String request = DesCipher.encrypt(item.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			// A build failure also reports 98, so the handler sees the same code for request-side
			// and response-side exceptions.
			WXEntryActivity.pointsHandler.sendEmptyMessage(98); //其它异常
		}
	}

	@Override
	public void onError(String exception) {
		WXEntryActivity.pointsHandler.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}
}
