/*
 * Loads the friend and bonus rankings with request D1005 and passes them to
 * ShuangTopActivity.topHandler. buildRequest sends the user id and device info, with the token
 * encrypted under certKey, inside an envelope encrypted with the system key. onResponse decrypts
 * the reply, turns each ranking array into RankEntry objects and posts both lists in one message.
 * The codes are 0 with the lists, 1 with failmsg, 98 for an unreadable reply and 99 for a
 * transport error.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangTopActivity;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.RankEntry;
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

/**
 * 排行帮
 * 
 */
public class RankRequest extends ApiRequest
{
	public String certKey;
	public Context context;

	@Override
	public String getUrl()
	{
		return "http://api.lottery.example/interface.php";
	}

	@Override
	public void onResponse(String results)
	{
		try
		{
			String reString = DesCipher.decrypt(results, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "D1005 result--->" + reString);
			JSONObject jsonObject = (JSONObject) new JSONTokener(reString).nextValue();
			String rlt = jsonObject.getString("rlt");
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			if(rlt.equals("SUCC"))
			{
				JSONObject object = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				// filled here and handed to the UI thread, which adds them to the bound lists
				ArrayList<RankEntry> friendList = new ArrayList<RankEntry>(), bonusList = new ArrayList<RankEntry>();
				// Each ranking is read as text and parsed as its own JSON array; an empty array
				// gives an empty list.
				JSONArray friendRanking = new JSONArray(object.getString("friend_ranking"));
				for (int i = 0; i < friendRanking.length(); i++)
				{
					JSONObject rank = (JSONObject) friendRanking.get(i);
					// Every entry gets 1 as its first argument, with hphone and coin taken as
					// strings. A missing key throws, and the whole reply then falls through to
					// message 98 with neither list sent.
					RankEntry entry = new RankEntry(1, rank.getString("hphone"), rank.getString("coin"));
					friendList.add(entry);
				}
				JSONArray bonusRanking = new JSONArray(object.getString("bonus_ranking"));
				for (int i = 0; i < bonusRanking.length(); i++)
				{
					JSONObject rank = (JSONObject) bonusRanking.get(i);
					RankEntry entry = new RankEntry(1, rank.getString("hphone"), rank.getString("coin"));
					bonusList.add(entry);
				}
				// msg.obj is a two-element array, with the friend list at index 0 and the bonus
				// list at index 1, so the handler must read them in that order.
				ShuangTopActivity.topHandler.obtainMessage(0, new ArrayList[] { friendList, bonusList }).sendToTarget();
			}
			else
			{
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", jsonObject.getString("failmsg"));
				message.setData(bundle);
				ShuangTopActivity.topHandler.sendMessage(message);

			}

		}
		catch (Exception e)
		{
			ShuangTopActivity.topHandler.sendEmptyMessage(98);
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
		}
	}

	@Override
	public void buildRequest()
	{
		try
		{
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("code", "D1005");
			JSONObject object = new JSONObject();
			object.put("uid", UserSession.getInstance().getUserId());
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(object, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
			String params = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", params));
			AppUtils.logDebug("Date", "D1005 info-->" + jsonObject.toString());
		}
		catch (Exception e)
		{
			// A build failure closes the dialog and leaves postParams without the request field.
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
		}

	}

	@Override
	public void onError(String msg)
	{
		// Transport failures are reported as 99, separate from 98, which is sent for replies that
		// arrive but cannot be read.
		ShuangTopActivity.topHandler.sendEmptyMessage(99);
		if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			AppUtils.progressDialog.cancel();
	}

	@Override
	public Context getContext()
	{
		return context;
	}
}
