/*
 * Fetches the notice count, qna count and latest version for the current user, and stores them in
 * UserSession before notifying SettingActivity. buildRequest sends the uid with device info and a
 * certification from the session token encrypted with certKey, all encrypted into the "request"
 * parameter. onResponse decrypts the reply, parses its "info" value as a nested JSON object,
 * copies three fields into the session singleton and posts 0 on settingHelper. A server failure
 * posts 1 with failmsg, any exception posts 98, and onError posts 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SettingInfoTask extends ApiRequest {
	public Context context;
	public String certKey;
	@Override
	public String getUrl()
	{
		return "http://api.app.example/interface.php";
	}
	@Override
	public void onResponse(String response)
	{
		String str;
		 Message msg;
		 Bundle b;
		try
		{
			str =  DesCipher.decrypt(response, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "U1300 result--->"+ str);
			
			final JSONObject json;
			json = (JSONObject) new JSONTokener(str).nextValue();
			String rlt =json.getString("rlt");
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
            {
            	AppUtils.progressDialog.cancel();
            }
			if(rlt.equals("SUCC"))
			{
				// info is read as text and parsed a second time into its own JSONObject before the
				// three fields are taken from it.
				String info = json.getString("info");
				JSONObject infoJson;
			      infoJson = (JSONObject) new JSONTokener(info).nextValue();
			      
			      // The setters run one by one. If "version" is missing, noticecnt and qnacnt are
			      // already stored when getString throws, and the handler gets 98 instead of 0.
			      UserSession.getInstance().setNoticeCount(infoJson.getString("noticecnt"));
			      UserSession.getInstance().setQnaCount(infoJson.getString("qnacnt"));
			      UserSession.getInstance().setLatestVersion(infoJson.getString("version"));
				
			      // Sent only after all three setters have run, so the handler can read the new
			      // values from UserSession.
			      SettingActivity.settingHelper.sendEmptyMessage(0);
			}
			else
			{
				 msg = new Message();
				 b = new Bundle();
				 b.putString("failmsg", json.getString("failmsg"));
			     msg.setData(b);
			     msg.what = 1;
			      
			     SettingActivity.settingHelper.sendMessage(msg);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			{
				AppUtils.progressDialog.cancel();
			}
			SettingActivity.settingHelper.sendEmptyMessage(98);
		}
	}
	
	@Override
	public void buildRequest()
	{
		 try
		  {
		  	JSONObject json = new JSONObject();
		  	json.put("code", "U1300");
		  	
		  	JSONObject info = new JSONObject();
		  	info.put("uid", UserSession.getInstance().getUserId());
		  	
		  	json.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
		  	json.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
	 
		  	// the whole request is encrypted and posted as the "request" parameter
		  	String param = DesCipher.encrypt(json.toString(), sysInfo.getEncKey());
		  	postParams.add(new BasicNameValuePair("request", param));
		  	
		  	// Only the plain JSON is logged, after the parameter has been added.
		  	AppUtils.logDebug("Date", "U1300 info--->"+ json.toString());
		  }
		  catch(Exception e)
		  {
		  	e.printStackTrace();
		  	if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			{
				AppUtils.progressDialog.cancel();
			}
		  	SettingActivity.settingHelper.sendEmptyMessage(98);
		  }
	}
	
	@Override
	public void onError(String message)
	{
		SettingActivity.settingHelper.sendEmptyMessage(99);
	}
	@Override
	public Context getContext() {
		return this.context;
	}
}
