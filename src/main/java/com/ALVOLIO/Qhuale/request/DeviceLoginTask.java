/*
 * Logs the stored user in with device details and, on success, either tells the startup screen to
 * continue or starts the background service. buildRequest fills "info" with the user id, password
 * hash, package number, phone model and OS data, attaches a certification encrypted with the
 * system key, and encrypts the whole JSON into the "request" post parameter. onResponse decrypts
 * the reply and cancels the shared progress dialog. When ShowViewActivity has a current instance,
 * it posts to startupHelper: 2 on success, 3 with failmsg, 98 on exceptions, and onError posts 99.
 * Without a current instance, failures reach no screen.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DeviceLoginTask extends ApiRequest {
    /**
     * Used for device info, for starting QService and as the value returned by getContext, so it
     * must be set before the task runs.
     */
    public Context context;
    
    @Override
    public String getUrl()
    {
    	return "http://api.app.example/interface.php";
    }
    @Override
    public void onResponse(String response)
    {
    	String str;
		try
		{
		    str =  DesCipher.decrypt(response, sysInfo.getEncKey());
		    AppUtils.logDebug("Date", "U1004 result--->"+ str);
		    final JSONObject json;
			json = (JSONObject) new JSONTokener(str).nextValue();
			String rlt =json.getString("rlt");
			// The dialog is cancelled only after rlt is read; a parse failure before that point
			// still closes it, because the catch cancels it too.
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
            {
            	AppUtils.progressDialog.cancel();
            }
			// QService is started only when no ShowViewActivity instance exists; with a screen
			// present, only message 2 is sent.
			if(rlt.equals("SUCC"))
			{
				if(ShowViewActivity.currentInstance != null)
				   ShowViewActivity.startupHelper.sendEmptyMessage(2);
				else
				{
				   // no screen to notify: make sure the background service runs
				   if(!QService.isRunning())
					 context.startService(new Intent(context, QService.class));
				}
			}
			else
			{
				 if(ShowViewActivity.currentInstance != null)
				 {
					 Message msg = new Message();
					 msg.what = 3;	
					 
					 Bundle b = new Bundle();
					 b.putString("failmsg", json.getString("failmsg"));
					 msg.setData(b);
					 ShowViewActivity.startupHelper.sendMessage(msg);
				 }
			}
		}
		catch(Exception e)
		{
			AppUtils.logDebug("Date", "U1004 error--->"+ e.toString());
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			{
				AppUtils.progressDialog.cancel();
			}
			if(ShowViewActivity.currentInstance != null)
				ShowViewActivity.startupHelper.sendEmptyMessage(98);
		}
    }
    
    @Override
    public void buildRequest()
    {
    	 try
		  {
		  	JSONObject json = new JSONObject();
		  	json.put("code", "U1004");
		  	
		  	JSONObject info = new JSONObject();
		  	info.put("uid", UserSession.getInstance().getUserId());
		  	info.put("passwd", UserSession.getInstance().getPasswordMd5());
		  	// package_no is derived from AppConfig.appName in the same way as in PackageCheckTask.
		  	info.put("package_no", AppUtils.md5(AppConfig.appName));
		  	info.put("phone_model", android.os.Build.MODEL);
		  	// Joins the release string and the SDK string with an underscore; for example, release
		  	// "9" and SDK "28" give "9_28".
		  	info.put("sdk_model", String.valueOf(android.os.Build.VERSION.RELEASE)+"_"+String.valueOf(android.os.Build.VERSION.SDK));
		  	
		  	json.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
		  	// The certification here is encrypted with the system key instead of a caller-supplied
		  	// key, so this task has no certKey field to set.
		  	json.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));

		  	// the whole request is encrypted and posted as the "request" parameter
		  	String param = DesCipher.encrypt(json.toString(), sysInfo.getEncKey());
		  	postParams.add(new BasicNameValuePair("request", param));
		  }
		  catch(Exception e)
		  {
		  	e.printStackTrace();
		  	if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			{
				AppUtils.progressDialog.cancel();
			}
		  	// As in onResponse, the build failure is reported only while a ShowViewActivity
		  	// instance exists.
		  	if(ShowViewActivity.currentInstance != null)
				ShowViewActivity.startupHelper.sendEmptyMessage(98);
		  }
    }
    
    @Override
    public void onError(String message)
    {
    	// Network errors are reported only while a ShowViewActivity instance exists.
    	if(ShowViewActivity.currentInstance != null)
    		ShowViewActivity.startupHelper.sendEmptyMessage(99);
    }
    
    @Override
	public Context getContext() {
		return this.context;
	}
}
