/*
 * Refreshes one lock-screen ad under request code A1002 and keeps the AD content provider and
 * QService.lockAds in step with it. buildRequest sends uid, passwordHash and AppConfig.refreshIdx,
 * encrypts the session token under passwordHash as certification, and encrypts the whole body with
 * the sysInfo key. On SUCC, onResponse builds one row from the nested info object. When the modify
 * date matches, the image is cached and a row exists, it updates that row and the points of
 * matching list entries. Otherwise it inserts a row, appends an AdData and downloads the image;
 * errors are only logged.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.AdData;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LockAdRefreshRequest extends ApiRequest{
	public Context context;
	/**
	 * Sent as hpass, and used as the key that encrypts the session token into certification.
	 */
	public String passwordHash;
	
	@Override
	public String getUrl() {
		return "http://api.adservice.example/interface.php";
	}

	@Override
	public void onResponse(String responseStr) {
		String adType;
		JSONTokener jsonParser;
		JSONObject rltJson,infoJson;
		Cursor cursor;
		try{
			responseStr = DesCipher.decrypt(responseStr, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "A1002 result--->"+responseStr);
			
			jsonParser = new JSONTokener(responseStr);
			rltJson = (JSONObject) jsonParser.nextValue();
			
			String rlt = rltJson.getString("rlt");
			if(rlt.equals("SUCC")){
				// info is read as a string and parsed a second time; getString also returns JSON
				// text when the server sends a nested object.
				String info = rltJson.getString("info");
				infoJson = (JSONObject) new JSONTokener(info).nextValue();
				
				// The cached file name is the last path segment: for a path ending in /ads/b12.jpg
				// it is b12.jpg, and a path with no '/' stays whole.
				String[] imageName=infoJson.getString("cpcimgfile").split("/");
				ContentValues values = new ContentValues();
				values.put("AD_ID", infoJson.getString("idx"));
				values.put("IsCPC", infoJson.getString("is_cpc"));
				values.put("CPC", infoJson.getString("cpc_point"));
				values.put("Imgfile", imageName[imageName.length-1]);
				
				values.put("IsCPL", infoJson.getString("is_cpl"));
				values.put("CPL", infoJson.getString("cpl_point"));
				values.put("CPAlink", infoJson.getString("cpl_link"));
				
				values.put("IsCPI", infoJson.getString("is_cpi"));
				values.put("CPI", infoJson.getString("cpi_point"));
				values.put("Appfile", infoJson.getString("cpiappfile"));
				values.put("Appname", infoJson.getString("cpiappname"));
								
				// cpl wins over cpi when both flags are 1; with neither flag set, the type is an
				// empty string.
				if(infoJson.getString("is_cpl").equals("1")){
					adType="cpl";
					values.put("AD_Type", "cpl");
				}else if(infoJson.getString("is_cpi").equals("1")){
					adType="cpi";
					values.put("AD_Type", "cpi");
				}else{
					adType="";
					values.put("AD_Type", "");
				}
				
				values.put("modify_date", infoJson.getString("modify_date"));
				// The update and insert paths both write these values, so an update also sets
				// APKinstall back to N and Display to Y.
				values.put("APKinstall", "N");
				values.put("Display", "Y");
				
				cursor = context.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_AD"), null, "AD_ID=?", new String[]{infoJson.getString("idx")}, null);
				cursor.moveToFirst();				
				
				// An update needs all three: AppConfig.refreshModifyDate equals the reply's
				// modify_date, the image file is in the cache, and a row with this AD_ID exists.
				// If any one fails, the insert branch runs.
				if(AppConfig.refreshModifyDate.equals(infoJson.getString("modify_date")) && new File(FilePaths.imageCacheDir+"/"+imageName[imageName.length-1]).exists() && cursor.getCount()!=0){
					cursor.close();

					//The record exists with the same modify date and a cached image: update it and the points in memory
					context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_AD"), values, "AD_ID=?", new String[]{infoJson.getString("idx")});
					// Only the three point values change in memory; the other fields of matching
					// entries keep their old values.
					for(int i=0;i<QService.lockAds.size();i++){
						if(QService.lockAds.get(i).getAdId().equals(infoJson.getString("idx"))){
							QService.lockAds.get(i).setCpcPoint(infoJson.getString("cpc_point"));
							QService.lockAds.get(i).setCpiPoint(infoJson.getString("cpi_point"));
							QService.lockAds.get(i).setCplPoint(infoJson.getString("cpl_point"));
						}
					}
				}else{
					cursor.close();
					//New record: insert it, add it to the list and download its image
					context.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_AD"), values);	
					AdData adsData = new AdData(infoJson.getString("idx"), infoJson.getString("is_cpc") , infoJson.getString("cpc_point"), imageName[imageName.length-1],
							infoJson.getString("is_cpl"), infoJson.getString("cpl_point"), infoJson.getString("cpl_link"),infoJson.getString("is_cpi"), infoJson.getString("cpi_point"),
							infoJson.getString("cpiappfile"), infoJson.getString("cpiappname"), infoJson.getString("modify_date"), "N", "Y",adType);
					QService.lockAds.add(adsData);					
					// The image URL is cpcimgfile, saved under the same last-segment name the row
					// stores as Imgfile.
					FileDownloadTask dlTask = new FileDownloadTask();
					dlTask.url = infoJson.getString("cpcimgfile");
					dlTask.savePath = FilePaths.imageCacheDir+"/"+imageName[imageName.length-1];
					dlTask.action = "ad";
					dlTask.start();
				}				
			}
		}catch(Exception e){
			AppUtils.logDebug("Date", "A1002 error--->"+e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void buildRequest() {
		try{
			JSONObject requestJson = new JSONObject();
			requestJson.put("code", "A1002");
			JSONObject infoJson = new JSONObject();
			infoJson.put("uid", UserSession.getInstance().getUserId());
			infoJson.put("hpass", passwordHash);
			// The ad to refresh comes from the static AppConfig.refreshIdx, which must be set
			// before this runs.
			infoJson.put("idx", AppConfig.refreshIdx);
			requestJson.put("info",JsonBodyBuilder.addDeviceInfo(infoJson, context));

			String signedString = DesCipher.encrypt(UserSession.getInstance().getToken(), passwordHash);
			requestJson.put("certification", signedString);

			String reqStr = requestJson.toString();
			reqStr = DesCipher.encrypt(reqStr, sysInfo.getEncKey());
			postParams.add(new BasicNameValuePair("request", reqStr));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * A transport failure changes nothing and notifies no screen.
	 */
	@Override
	public void onError(String errorMessage) {
	}

	@Override
	public Context getContext() {
		return context;
	}
}
