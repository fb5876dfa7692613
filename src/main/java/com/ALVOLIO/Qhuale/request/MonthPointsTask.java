/*
 * Requests the U1103 point records for the year and month currently selected in MonthActivity and
 * feeds them into that activity's static monthEvents list and dataLoader handler. buildRequest
 * reads uid, currentYearText and currentMonthText when it runs, so those fields must be set first.
 * The token is encrypted with the caller-set certification key, while the envelope uses the shared
 * sysInfo key. onResponse turns each entry of the "info" array into a DayPoint. Server failures
 * send 1 with failmsg, exceptions send 98 and transport errors send 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.MonthActivity;
import com.ALVOLIO.Qhuale.model.DayPoint;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Calendar;

public class MonthPointsTask extends ApiRequest{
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
		    AppUtils.logDebug("Date", "U1103 result--->"+resultStr);
		    JSONTokener jsonParser = new JSONTokener(resultStr);
	    	JSONObject resultJson = (JSONObject) jsonParser.nextValue();
	    	String rlt = resultJson.getString("rlt");
	    	if (rlt.equals("SUCC")) {
		        JSONArray results = resultJson.getJSONArray("info");
		    	// Entries are appended to monthEvents as they arrive, and message 0 is sent after
		    	// each one, so three days yield three 0 messages and an empty array yields none.
		    	for (int i = 0; i < results.length(); i++) {
					JSONObject theObject = (JSONObject) results.get(i);
					// Both day and point are read as strings. A missing key throws and the whole
					// response ends as code 98, and any entries added before it stay in the list.
					DayPoint mp = new DayPoint(theObject.getString("day"), theObject.getString("point"));
					MonthActivity.monthEvents.add(mp);
					MonthActivity.dataLoader.sendEmptyMessage(0);
		    	}    				
	    	}else{
	    		Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", resultJson.getString("failmsg"));
				msg.setData(bundle);
				msg.what = 1;
				MonthActivity.dataLoader.sendMessage(msg);
			}
			
	    	if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
		}catch(Exception e){
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			MonthActivity.dataLoader.sendEmptyMessage(98);
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject item = new JSONObject();
			item.put("code", "U1103");
			JSONObject info =new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			info.put("year", MonthActivity.currentYearText);
			info.put("month", MonthActivity.currentMonthText);
			item.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			item.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));			
			String request = DesCipher.encrypt(item.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
			AppUtils.logDebug("Date", "U1103 info--->"+ item.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {	
				AppUtils.progressDialog.cancel();
			}
			MonthActivity.dataLoader.sendEmptyMessage(98);
		}
	}

	@Override
	public void onError(String exception) {
		MonthActivity.dataLoader.sendEmptyMessage(99);
	}

	@Override
	public Context getContext() {
		return context;
	}
}
