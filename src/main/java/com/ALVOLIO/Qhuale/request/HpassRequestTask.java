/*
 * Asks the server, under code "A1000", for an "hpass" value tied to requestCode. It hands that
 * value to a ResultHandler in a Message whose what is messageWhat and whose obj is context.
 * buildRequest sends only when a token and server URL exist. onResponse runs a short-lived Looper
 * on the calling thread so the message can be dispatched. Failures dismiss the progress dialog and
 * notify the ad screen or open the network screen; for request code "A1011" they also load ads
 * through AdDataLoader.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.ALVOLIO.Qhuale.DataBase.AdDataLoader;
import com.ALVOLIO.Qhuale.DataBase.InfoLoader;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.View.Options.ApkinstallActivity;
import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;
import com.ALVOLIO.Qhuale.View.Options.ContentActivity;
import com.ALVOLIO.Qhuale.View.Options.MonthActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayActivity;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HpassRequestTask extends ApiRequest{

	/**
	 * Must be non-null: it is sent as "request_code" and compared with "A1011" in onError and in
	 * the catch of onResponse.
	 */
	public String requestCode;

	/**
	 * The what value carried by the ResultHandler message, so one handler can tell callers apart.
	 */
	public int messageWhat;

	public Context context;

	@Override
	public String getUrl() {
		return "http://api.rewardapp.example/interface.php";
	}

	@Override
	public void onResponse(String result) {
		// Looper.prepare throws if this thread already has a Looper, and it sits outside the try,
		// so that error reaches the caller instead of the catch below.
		Looper.prepare();
		try{
			String strResult = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "A1000 result--->" + strResult + requestCode + "---key--->" + messageWhat);
			JSONObject jsonObject = (JSONObject) new JSONTokener(strResult).nextValue();
			String code = jsonObject.getString("rlt");
			if(code.equals("SUCC")){
				String strInfo = jsonObject.getString("info");
				JSONObject infoObject = (JSONObject) new JSONTokener(strInfo).nextValue();
				// The "info" field is itself a JSON string and is parsed a second time to reach
				// "hpass".
				String strHpass = infoObject.getString("hpass");
				ResultHandler resultHandler = new ResultHandler();
				Message msg = new Message();
				msg.what = messageWhat;
				msg.obj = context;
				Bundle data = new Bundle();
				data.putString("result", strHpass);
				msg.setData(data);
				resultHandler.sendMessage(msg); 
			} else { 
				// A non-"SUCC" reply only dismisses the dialog; no message is queued, so the idle
				// handler below quits the loop at once.
				if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
					AppUtils.progressDialog.cancel();
				}
			}
			// The loop ends once the queue is empty, that is after the message above is handled
			Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
				public boolean queueIdle() {
					Looper.myLooper().quit();
					// Returning false removes the idle handler after its first call.
					return false;
				}
			});
			Looper.loop();
		}catch(Exception e){
			AppUtils.logDebug("error", "A1000 error--->" + e.toString());
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
			if(AdvertisingitemActivity_Two.instance != null){
				// 98 is sent for a failure while handling the reply, while onError sends 99 for a
				// network error.
				AdvertisingitemActivity_Two.adLoader.sendEmptyMessage(98);
			}
			if(requestCode.equals("A1011")){
				AdDataLoader.loadAdsToCache(context);
			}
		}
	}

	@Override
	public void buildRequest() {
		try{ 
			JSONObject content = new JSONObject();
			content.put("code", "A1000");
			JSONObject info = new JSONObject();
			// With no cached user id, InfoLoader.loadInfo is called first, and the id is then read
			// again.
			if(UserSession.getInstance().getUserId().equals("")){
				InfoLoader.loadInfo(context);
			}
			info.put("uid", UserSession.getInstance().getUserId());
			info.put("request_code", requestCode);
			content.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
			content.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
			String request = DesCipher.encrypt(content.toString(), sysInfo.getEncKey());
			// With no token or server URL, no "request" parameter is added and the dialog is
			// dismissed instead.
			if(!UserSession.getInstance().getToken().equals("") &&
					!UserSession.getInstance().getServerUrl().equals("")){
				postParams.add(new BasicNameValuePair("request", request));
			}else{
				if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
					AppUtils.progressDialog.cancel();
				}
			}
			AppUtils.logDebug("Date", "A1000 post--->" + content
					.toString());
		}catch(Exception e){
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void onError(String error) {
		AppUtils.logDebug("Date", "A1000 error--->" + error.toString());
		if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
			AppUtils.progressDialog.cancel();
		}
		// Open the network screen only while one of the list screens is shown
		if (TodayActivity.instance != null || MonthActivity.instance != null
				|| ContentActivity.instance != null || ApplicationActivity.instance != null
				|| ApkListActivity.instance != null || ApkinstallActivity.instance != null) {
			// NetworkActivity is started only when no instance exists; NEW_TASK allows starting it
			// from a context that is not an Activity.
			if (NetworkActivity.instance == null) {
				context.startActivity(new Intent(context, NetworkActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		} else if (AdvertisingitemActivity_Two.instance != null) {
			AdvertisingitemActivity_Two.adLoader.sendEmptyMessage(99);
		}
		// As in the catch of onResponse, "A1011" falls back to AdDataLoader.loadAdsToCache.
		if(requestCode.equals("A1011")){
			AdDataLoader.loadAdsToCache(context);
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

}
