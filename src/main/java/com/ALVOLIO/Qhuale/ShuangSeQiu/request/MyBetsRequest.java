/*
 * Loads the user's bets with request code D1003 and splits them into three static lists on
 * ShuangMyBetActivity: "now" becomes currentBets, "won" becomes winningBets and "past" becomes
 * priorBets. On success it notifies each of the current, prior and winning screens whose static
 * instance is non-null, so only open screens redraw. On failure it messages
 * ShuangMyBetActivity.loader with 1 and the failmsg, 98 when decrypting or parsing throws, or 99
 * on a transport error. The context and certification fields must be set before buildRequest runs.
 * The progress dialog is closed on every path except a build failure that does not throw.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangCurrentNumberActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMyBetActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangPriorPeriodNumbersActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangWinningNumbersActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.MyBetRecord;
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

public class MyBetsRequest extends ApiRequest {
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
			AppUtils.logDebug("Date", "D1003 result--->" + src);
			JSONObject jsonObject = (JSONObject) new JSONTokener(src).nextValue();
			String rlt = jsonObject.getString("rlt");
			
			if(AppUtils.progressDialog != null) {
				if(AppUtils.progressDialog.isShowing()) {
					AppUtils.progressDialog.cancel();
				}
			}
			
			if(rlt.equals("SUCC")) {
				
				JSONObject group_info = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				
				JSONObject bet;
				
				// Each list is replaced with a new ArrayList rather than cleared. If parsing fails
				// partway, lists already built hold new data while the later ones keep their old
				// content.
				JSONArray now = new JSONArray(group_info.getString("now"));
				ShuangMyBetActivity.currentBets = new ArrayList<MyBetRecord>();
				for(int i = 0; i < now.length();i++) {
					bet = (JSONObject) now.get(i);
					// Current bets have no coin or point yet, so empty strings fill those places;
					// the fourth argument is the fixed string "1" for every record.
					MyBetRecord mr = new MyBetRecord(bet.getString("number"), "", bet.getString("dc_group_number"), "1", "");
					ShuangMyBetActivity.currentBets.add(mr);
				}
				JSONArray won = new JSONArray(group_info.getString("won"));
				ShuangMyBetActivity.winningBets = new ArrayList<MyBetRecord>();
				for(int i = 0; i < won.length();i++) {
					bet = (JSONObject) won.get(i);
					// Won and past rows must carry coin and point; a row missing either one
					// throws, and the whole reply ends as message 98.
					MyBetRecord mr = new MyBetRecord(bet.getString("number"), bet.getString("coin"), bet.getString("dc_group_number"), "1", bet.getString("point"));
					ShuangMyBetActivity.winningBets.add(mr);
				}
				JSONArray past = new JSONArray(group_info.getString("past"));
				ShuangMyBetActivity.priorBets = new ArrayList<MyBetRecord>();
				for(int i = 0; i < past.length();i++) {
					bet = (JSONObject) past.get(i);
					MyBetRecord mr = new MyBetRecord(bet.getString("number"), bet.getString("coin"), bet.getString("dc_group_number"), "1", bet.getString("point"));
					ShuangMyBetActivity.priorBets.add(mr);
				}
				
				// 更新
				if(ShuangCurrentNumberActivity.instance != null) {
					ShuangCurrentNumberActivity.numberHelper.sendEmptyMessage(0);
				} if(ShuangPriorPeriodNumbersActivity.instance != null) {
					ShuangPriorPeriodNumbersActivity.loader.sendEmptyMessage(0);
				} if(ShuangWinningNumbersActivity.instance != null) {
					ShuangWinningNumbersActivity.handler.sendEmptyMessage(0);
				}
				
			}else {
				// The server's failmsg goes to the bets screen handler in a Bundle under what 1.
				Message msg = new Message();
				msg.what = 1;
				Bundle b = new Bundle();
				b.putString("failmsg",jsonObject.getString("failmsg"));
				msg.setData(b);
				ShuangMyBetActivity.loader.sendMessage(msg);
			}
			
		}catch(Exception e) {
			e.printStackTrace();
			// Any decrypt, cast or missing-key error ends here as what 98.
			ShuangMyBetActivity.loader.sendEmptyMessage(98);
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
			jsonObject.put("code", "D1003");
			
			JSONObject info = new JSONObject();
			info.put("uid",UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(info,context));
			
			// The token is encrypted with certification as key, and the whole body is then
			// encrypted with the system key.
			jsonObject.put("certification",DesCipher.encrypt(UserSession.getInstance().getToken(), certification));
			
			src = DesCipher.encrypt(jsonObject.toString(),sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request",src));
			AppUtils.logDebug("Date", "D1003 info--->" + jsonObject.toString());
		}catch(Exception e) {
			// A build failure only closes the progress dialog; the bets screen handler gets no
			// message.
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
		// 99 marks a transport failure, kept apart from the 98 used for a bad reply.
		ShuangMyBetActivity.loader.sendEmptyMessage(99);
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
