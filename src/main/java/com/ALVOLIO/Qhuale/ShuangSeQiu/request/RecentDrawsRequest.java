/*
 * Loads recent draw results with request code D1001 and hands them to ShuangRecentActivity.loader.
 * buildRequest needs the context and certification fields set first, and it encrypts the body into
 * the "request" post parameter. onResponse decrypts the reply and closes the shared progress
 * dialog. It then sends what 0 with a list of DrawRecord as the message object, or what 1 with the
 * server's failmsg in a Bundle. It sends 98 when decrypting or parsing throws, and onError sends
 * 99.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangRecentActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.DrawRecord;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RecentDrawsRequest extends ApiRequest {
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
			AppUtils.logDebug("Date", "D1001 result--->" + src);
			JSONObject jsonObject = (JSONObject) new JSONTokener(src).nextValue();
			String rlt = jsonObject.getString("rlt");
			
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
			
			if(rlt.equals("SUCC")) {
				
				// info is read as a string and parsed again, so it works whether the server nests
				// an object or sends escaped JSON text.
				JSONObject group_info = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				
				JSONObject draw;
				JSONArray allNumbers = new JSONArray(group_info.getString("group_infos"));
				// filled here and handed to the UI thread, which adds them to the bound list
				ArrayList<DrawRecord> records = new ArrayList<DrawRecord>();
				for(int i = 0; i < allNumbers.length();i++) {
					draw = (JSONObject) allNumbers.get(i);
					// The server's "number" field becomes the issue. Every row gets view type 1,
					// so this list holds only draw rows and never the footer row.
					DrawRecord dr = new DrawRecord(draw.getString("opened_datetime"),
							draw.getString("prize_number"), draw.getString("number"),
							1);
					records.add(dr);
				}
				// 通知界面刷新
				ShuangRecentActivity.loader.obtainMessage(0, records).sendToTarget();
			}else {
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("failmsg",jsonObject.getString("failmsg"));
				msg.setData(b);
				ShuangRecentActivity.loader.sendMessage(msg);
			}
			
		}catch(Exception e) {
			// Any exception, including a row that is not an object or lacks one of the three keys,
			// sends 98 and drops the whole reply.
			ShuangRecentActivity.loader.sendEmptyMessage(98);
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
			jsonObject.put("code", "D1001");
			
			JSONObject info = new JSONObject();
			info.put("uid",UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			
			// The token is encrypted with certification as key, and the full body is then
			// encrypted with the system key.
			jsonObject.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));
			
			src = DesCipher.encrypt(jsonObject.toString(),sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request",src));
			AppUtils.logDebug("Date", "D1001 info--->" + jsonObject.toString());
		}catch(Exception e) {
			// A build failure closes the progress dialog but sends no message to the recent-draws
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
		// 99 marks a transport failure, kept apart from the 98 used for a reply that could not be
		// read.
		ShuangRecentActivity.loader.sendEmptyMessage(99);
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
