/*
 * Fetches, via request D1004, the URLs of the play introduction, reward rules and announcement
 * pages, and hands them to ShuangHelpActivity. buildRequest sends only the user id and device
 * info, with the token encrypted under certKey and the envelope encrypted with the system key.
 * onResponse decrypts the reply, stores the three URLs in ShuangHelpActivity's static fields and
 * signals helpHandler. The handler codes match the other requests: 0 for success, 1 for a refusal
 * with failmsg, 98 for an unreadable reply and 99 for a transport error.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangHelpActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 玩法介绍URL
 * 
 */
public class HelpRequest extends ApiRequest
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
			AppUtils.logDebug("Date", "D1004 result--->" + reString);
			JSONObject jsonObject = (JSONObject) new JSONTokener(reString).nextValue();
			String rlt = jsonObject.getString("rlt");
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			// The three URLs are written before message 0 is sent, so the handler can read them
			// from the static fields. If a key is missing, getString throws and message 98 is sent
			// instead, and any earlier URLs may already have been written.
			if(rlt.equals("SUCC"))
			{
				JSONObject object = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				ShuangHelpActivity.playUrl = object.getString("play_introduce_url");
				ShuangHelpActivity.awardUrl = object.getString("reward_rules_url");
				ShuangHelpActivity.noticeUrl = object.getString("announce_url");
				ShuangHelpActivity.helpHandler.sendEmptyMessage(0);
			}
			else
			{
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", jsonObject.getString("failmsg"));
				message.setData(bundle);
				ShuangHelpActivity.helpHandler.sendMessage(message);
			}

		}
		catch (Exception e)
		{
			// Any failure to decrypt or parse ends here, including a missing rlt or failmsg.
			ShuangHelpActivity.helpHandler.sendEmptyMessage(98);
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
			jsonObject.put("code", "D1004");
			JSONObject object = new JSONObject();
			object.put("uid", UserSession.getInstance().getUserId());
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(object, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
			String params = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", params));
			AppUtils.logDebug("Date", "D1004 info-->" + jsonObject.toString());
		}
		catch (Exception e)
		{
			// If building fails, no request field is added to postParams.
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
		}

	}

	@Override
	public void onError(String msg)
	{
		ShuangHelpActivity.helpHandler.sendEmptyMessage(99);
		if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			AppUtils.progressDialog.cancel();
	}

	@Override
	public Context getContext()
	{
		return context;
	}
}
