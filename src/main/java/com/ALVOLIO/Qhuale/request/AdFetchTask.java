/*
 * Requests one ad record from the server and stores it locally. buildRequest puts the user id and
 * device info into a JSON body with code "A1003", encrypts it with sysInfo.getEncKey() and adds it
 * as the "request" post parameter. onResponse decrypts the reply. On "SUCC" it writes the ad to
 * the ad content provider, appends it to QService.lockAds when that list exists, and starts a
 * FileDownloadTask for the ad image. Both methods read context, so it must be set before either
 * runs, and certKey must be set before buildRequest.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.AdData;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AdFetchTask extends ApiRequest{

	/**
	 * Key used only to encrypt the session token into the "certification" field.
	 */
	public String certKey;

	public Context context;

	@Override
	public String getUrl() {
		return "http://api.rewardapp.example/interface.php";
	}

	@Override
	public void onResponse(String result) {
		try{
			// Any failure from here on, including a missing JSON key, goes to the catch below and
			// is only logged, so the ad is skipped.
			String strResult = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "A1003 result--->" + strResult.toString());
			JSONObject jsonObject = (JSONObject) new JSONTokener(strResult).nextValue();
			String responseCode = jsonObject.getString("rlt"); 
			if(responseCode.equals("SUCC")){
				String adJson = jsonObject.getString("info");
				JSONObject adObject = (JSONObject) new JSONTokener(adJson).nextValue();
				// Only the last path segment is kept as the local file name: "img/ads/a.png"
				// splits into three parts and gives "a.png"; a value without "/" is used whole.
				String[] adFileName = adObject.getString("cpcimgfile").split("/");
				ContentValues values = new ContentValues();
				// Every key is read before the insert, so a missing key stops the method before
				// anything is written.
				values.put("AD_ID", adObject.getString("idx"));
				values.put("IsCPC", adObject.getString("is_cpc"));
				values.put("CPC", adObject.getString("cpc_point"));
				values.put("Imgfile", adFileName[adFileName.length - 1]);
				values.put("IsCPL", adObject.getString("is_cpl"));
				values.put("CPL", adObject.getString("cpl_point"));
				values.put("CPAlink", adObject.getString("cpl_link"));
				values.put("IsCPI", adObject.getString("is_cpi"));
				values.put("CPI", adObject.getString("cpi_point"));
				values.put("Appfile", adObject.getString("cpiappfile"));
				values.put("Appname", adObject.getString("cpiappname"));  
				String adType = "";
				// "is_cpl" is checked first, so an ad with both flags set to "1" is typed "cpl";
				// with neither flag set, AD_Type is empty in both the row and the AdData.
				if(adObject.getString("is_cpl").equals("1")){
					adType = "cpl";
					values.put("AD_Type", "cpl");
				}else if(adObject.getString("is_cpi").equals("1")){
					adType = "cpi";
					values.put("AD_Type", "cpi");
				}else{
					values.put("AD_Type", "");
				}
				values.put("modify_date", adObject.getString("modify_date"));
				// New rows start as not installed and displayed; the same "N" and "Y" go to AdData
				// below so both copies agree.
				values.put("APKinstall", "N");
				values.put("Display", "Y");
				context.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_AD"), values);
				
				AdData ad = new AdData(adObject.getString("idx"), 
						adObject.getString("is_cpc"), adObject.getString("cpc_point"), 
						adFileName[adFileName.length - 1], adObject.getString("is_cpl"), 
						adObject.getString("cpl_point"), adObject.getString("cpl_link"), 
						adObject.getString("is_cpi"), adObject.getString("cpi_point"), 
						adObject.getString("cpiappfile"), adObject.getString("cpiappname"),
						adObject.getString("modify_date"), "N", "Y", adType);
				// The ad is added to lockAds only when that list already exists; otherwise it is
				// kept only in the provider.
				if(QService.lockAds != null){
					QService.lockAds.add(ad);
				}
				
				// Download the ad image unless it is already cached
				File adFile = new File(FilePaths.imageCacheDir + "/" + adFileName[adFileName.length - 1]);
				if(!adFile.exists()){
					FileDownloadTask adDownloadTask = new FileDownloadTask();
					adDownloadTask.url = adObject.getString("cpcimgfile");
					adDownloadTask.savePath = FilePaths.imageCacheDir + "/" + adFileName[adFileName.length - 1];
					adDownloadTask.action = "ad";
					adDownloadTask.start();
				}
				
			}
		}catch(Exception e){
			AppUtils.logDebug("Date", "A1003 error--->" + e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void buildRequest() {
		try{
			JSONObject content = new JSONObject();
			content.put("code", "A1003");
			JSONObject info = new JSONObject();
			info.put("uid", UserSession.getInstance().getUserId());
			content.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
			content.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), certKey));
			String request = DesCipher.encrypt(content.toString(), sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", request));
			AppUtils.logDebug("Date", "A1003 info--->" + content
					.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Network errors are ignored and nothing is notified.
	 */
	@Override
	public void onError(String error) {
	}

	@Override
	public Context getContext() {
		return context;
	}

}
