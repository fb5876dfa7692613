package com.ALVOLIO.Qhuale.Tools;

import android.content.Context;
import android.provider.Settings;

import com.ALVOLIO.Qhuale.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Adds the app's and device's identification to the "info" object of a request. */
public class JsonBodyBuilder {

	public static JSONObject addDeviceInfo(JSONObject info, Context context) throws JSONException {
		info.put("app_version", AppConfig.appVersion);
		info.put("device_id", String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
		return info;
	}
}
