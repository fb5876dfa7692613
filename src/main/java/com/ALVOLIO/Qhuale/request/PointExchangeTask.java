/*
 * Sends a point exchange request using form values held in static fields of ApplicationActivity
 * and reports the outcome through that activity's static handler. It follows the same flow as
 * CoinExchangeTask, with the code U1101 and an exchange_point field in place of exchange_coin.
 * buildRequest encrypts the session token with certKey for the certification and encrypts the full
 * JSON with the system key into "request". onResponse decrypts the reply, cancels the shared
 * progress dialog and posts 1 on success, 2 with failmsg, or 98 on any exception; onError posts
 * 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PointExchangeTask extends ApiRequest {
	public Context context;
	/**
	 * Encrypts only the session token for the certification field; the reply is decrypted with the
	 * system key.
	 */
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
		try
		{
		    str =  DesCipher.decrypt(response, sysInfo.getEncKey());
			// The dialog is cancelled before parsing, so it is closed even when the reply turns
			// out to be malformed.
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
            {
            	AppUtils.progressDialog.cancel();
            }
			final JSONObject json;
			// A reply that is not a JSON object throws here, and the catch then sends 98.
			json = (JSONObject) new JSONTokener(str).nextValue();
			String rlt =json.getString("rlt");
			if(rlt.equals("SUCC"))
			{
			    ApplicationActivity.handler.sendEmptyMessage(1);
			}
			else
			{
				 Message msg = new Message();
			     Bundle b = new Bundle();
			     // A missing failmsg throws here, so the handler receives 98 instead of 2.
			     b.putString("failmsg", json.getString("failmsg"));
     	         msg.setData(b);
				
				 msg.what = 2;
				 ApplicationActivity.handler.sendMessage(msg);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			{
				AppUtils.progressDialog.cancel();
			}
			ApplicationActivity.handler.sendEmptyMessage(98);
		}
	}
	
	@Override
	public void buildRequest()
	{
		  try
		  {
		  	JSONObject json = new JSONObject();
		  	json.put("code", "U1101");
		  	
		  	JSONObject info = new JSONObject();
		  	info.put("uid", UserSession.getInstance().getUserId());
		  	info.put("passwd", UserSession.getInstance().getPasswordMd5());
		  	info.put("real_name", ApplicationActivity.accountName);
		  	info.put("exchange_mode", ApplicationActivity.payType);
		  	info.put("account", ApplicationActivity.account);
		  	// These values are read from ApplicationActivity at build time, so the form must be
		  	// stored there before buildRequest runs.
		  	info.put("exchange_point", ApplicationActivity.amount);
		  	
		  	json.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
		    json.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
		  	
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
		  	ApplicationActivity.handler.sendEmptyMessage(98);
		  }
	}
	
	@Override
	public void onError(String message)
	{
		 ApplicationActivity.handler.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return this.context;
	}
}
