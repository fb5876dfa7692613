/*
 * Fetches the user's bets for the K1004 request and stores them in three static lists on
 * KuaiMyBetActivity. buildRequest sends the user id, device info and encrypted session token, and
 * encrypts the whole body with sysInfo.getEncKey(). onResponse decrypts the reply and rebuilds
 * currentList from "now", winningList from "won" and priorList from "past". It then sends message
 * 0 to each of the three number screens whose static instance is non-null. On failure,
 * KuaiMyBetActivity.handler gets what 1 with failmsg, or 98 on any parse exception; onError sends
 * it 99.
 */
package com.ALVOLIO.Qhuale.Kuai.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiCurrentNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMyBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiPriorPeriodNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiWinningNumberActivity;
import com.ALVOLIO.Qhuale.Kuai.model.BetRecord;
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

public class KuaiMyBetsTask extends ApiRequest {

	/**
	 * Used for device info in buildRequest and returned by getContext.
	 */
	public Context context;
	/**
	 * Encrypts the session token into the certification field; it must be set before buildRequest
	 * runs.
	 */
	public String certificationKey;
	
	@Override
	public String getUrl() {
		return "http://api.lottery.example/interface.php";
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onResponse(String result) {
		try {
			String json = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "K1004 result--->" + json);
			JSONObject jsonObject = (JSONObject) new JSONTokener(json).nextValue();
			String rlt = jsonObject.getString("rlt");
			// Dismissed before branching, so the dialog closes whether rlt reports success or
			// failure.
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			if(rlt.equals("SUCC")) {
				JSONObject infoInObject = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				
				JSONArray nowArray = new JSONArray(infoInObject.getString("now"));
				// A new list replaces the old one, so records from an earlier call are dropped. If
				// parsing fails partway, the list keeps only the rows read so far.
				KuaiMyBetActivity.currentList = new ArrayList<BetRecord>();
				for (int i = 0; i < nowArray.length(); i++) {
					JSONObject nowInObject = (JSONObject) nowArray.get(i);
					// Current bets are built with empty strings for both the coin and won fields.
					BetRecord betRecord = new BetRecord(nowInObject.getInt("type"), nowInObject.getString("number"), 
							nowInObject.getString("k3_group_number"), "", "");
					KuaiMyBetActivity.currentList.add(betRecord);
				}
				
				JSONArray wonArray = new JSONArray(infoInObject.getString("won"));
				// Each of the three lists is replaced in order: now, won, past. An exception in a
				// later array leaves the earlier lists already updated.
				KuaiMyBetActivity.winningList = new ArrayList<BetRecord>();
				for (int i = 0; i < wonArray.length(); i++) {
					JSONObject wonInObject = (JSONObject) wonArray.get(i);
					// Won bets carry a coin amount, and the last field is left empty.
					BetRecord betRecord = new BetRecord(wonInObject.getInt("type"), wonInObject.getString("number"),
							wonInObject.getString("k3_group_number"), wonInObject.getString("coin"), "");
					KuaiMyBetActivity.winningList.add(betRecord);
				}
				
				JSONArray priorArray = new JSONArray(infoInObject.getString("past"));
				KuaiMyBetActivity.priorList = new ArrayList<BetRecord>();
				for (int i = 0; i < priorArray.length(); i++) {
					JSONObject priorInObject = (JSONObject) priorArray.get(i);
					BetRecord betRecord = new BetRecord(priorInObject.getInt("type"), priorInObject.getString("number"),
							priorInObject.getString("k3_group_number"), priorInObject.getString("coin"), priorInObject.getString("won"));
					KuaiMyBetActivity.priorList.add(betRecord);
				}
				
				// The lists are updated in every case, but each screen is told to refresh only
				// while its static instance is set.
				if(KuaiCurrentNumberActivity.instance != null)
					KuaiCurrentNumberActivity.numberHelper.sendEmptyMessage(0);
				if (KuaiPriorPeriodNumberActivity.instance != null) {
					KuaiPriorPeriodNumberActivity.handler.sendEmptyMessage(0);
				}
				if (KuaiWinningNumberActivity.instance != null) {
					KuaiWinningNumberActivity.handler.sendEmptyMessage(0);
				}
				
			} else {
				Message message =new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", jsonObject.getString("failmsg"));
				message.setData(bundle);
				// Only KuaiMyBetActivity receives failure messages; the three number screens are
				// not notified.
				KuaiMyBetActivity.handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached on a decryption, cast or missing-key error. The progress dialog is cancelled
			// here as well because the exception may occur before the earlier cancel runs.
			KuaiMyBetActivity.handler.sendEmptyMessage(98);
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void buildRequest() {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "K1004");
			
			JSONObject infoObject = new JSONObject();
			infoObject.put("uid", UserSession.getInstance().getUserId());
			
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(infoObject, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey));
			
			String request = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			// Nothing is added to postParams if an exception is thrown before this line.
			postParams.add(new BasicNameValuePair("request", request));
			
			AppUtils.logDebug("Date", "K1004 info--->" + jsonObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
		}
	}

	@Override
	public void onError(String error) {
		KuaiMyBetActivity.handler.sendEmptyMessage(99);
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public Context getContext() {
		return context;
	}

}
