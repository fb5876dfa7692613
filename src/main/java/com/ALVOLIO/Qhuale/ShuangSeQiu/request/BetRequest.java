/*
 * Builds and sends the D1002 bet request for the tickets held in QService.shuangBets, and reports
 * the outcome to ShuangBetActivity.betHandler. buildRequest wraps each ticket's type and numbers
 * with the user id and device info, adds the token encrypted with certKey, encrypts the whole
 * envelope with the system key, and adds it to postParams as the field "request"; onResponse
 * decrypts the reply with the same key. Handler codes are 0 for success, 1 for a server refusal
 * carrying failmsg, 98 for a reply that cannot be decrypted or parsed, and 99 for onError. certKey
 * and context must be assigned before buildRequest runs.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangBetActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.ApiRequest;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 投注
 * 
 */
public class BetRequest extends ApiRequest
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
		AppUtils.logDebug("Date", "D1002 result--->" + results);
		try
		{
			String reString = DesCipher.decrypt(results, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "D1002 result--->" + reString);
			JSONObject jsonObject = (JSONObject) new JSONTokener(reString).nextValue();
			String rlt = jsonObject.getString("rlt");
			// The progress dialog is closed before either branch sends its message, so the handler
			// runs with it already gone.
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			if(rlt.equals("SUCC"))
			{
				// info arrives as a string holding JSON, so it is parsed a second time; rest_point
				// replaces AppConfig.totalPoints before message 0 is sent.
				JSONObject object = (JSONObject) new JSONTokener(jsonObject.getString("info")).nextValue();
				AppConfig.totalPoints = object.getInt("rest_point");
				ShuangBetActivity.betHandler.sendEmptyMessage(0);
			}
			else
			{
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("failmsg", jsonObject.getString("failmsg"));
				message.setData(bundle);
				ShuangBetActivity.betHandler.sendMessage(message);
			}

		}
		catch (Exception e)
		{
			AppUtils.logDebug("Date", "D1002 error--->" + e.toString());
			ShuangBetActivity.betHandler.sendEmptyMessage(98);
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
			jsonObject.put("code", "D1002");
			JSONObject object = new JSONObject();
			JSONArray array = new JSONArray();
			// Every entry in QService.shuangBets except the last is sent.
			for (int i = 0; i < QService.shuangBets.size() - 1; i++)
			{
				JSONObject numberInfo = new JSONObject();
				numberInfo.put("draw_type", QService.shuangBets.get(i).getType());
				// Numbers are sent comma-separated without leading zeros: "03 07 12 19 25 33 08"
				// becomes "3,7,12,19,25,33,8", and the final substring drops the trailing comma.
				String[] balls = QService.shuangBets.get(i).getNumber().replace(" ", ",").split(",");
				String number = "";
				for (int j = 0; j < balls.length; j++)
				{
					if (balls[j].substring(0, 1).equals("0"))
					{
						balls[j] = balls[j].substring(1);
					}
					number += balls[j] + ",";
				}
				numberInfo.put("number", number.substring(0, number.length() - 1));
				array.put(numberInfo);
			}
			object.put("number_infos", array);
			object.put("uid", UserSession.getInstance().getUserId());
			jsonObject.put("info", JsonBodyBuilder.addDeviceInfo(object, context));
			jsonObject.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
			String params = DesCipher.encrypt(jsonObject.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", params));
			AppUtils.logDebug("Date", "D1002 info--->" + jsonObject.toString());
		}
		catch (Exception e)
		{
			// On a build failure the dialog is closed and postParams gets no request field.
			e.printStackTrace();
			if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
		}

	}

	@Override
	public void onError(String msg)
	{
		ShuangBetActivity.betHandler.sendEmptyMessage(99);
		if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing())
			AppUtils.progressDialog.cancel();
	}

	@Override
	public Context getContext()
	{
		return context;
	}
}
