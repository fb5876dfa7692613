/*
 * Uploads ShowViewActivity.errorLogContent to the server under code "U1401". When the server
 * answers "SUCC", it deletes error.txt in FilePaths.dataDir. buildRequest adds the encrypted
 * "request" parameter only when both a session token and a server URL are known; otherwise it just
 * dismisses any open progress dialog.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorLogReportTask extends ApiRequest{
	
	public Context context;

	@Override
	public String getUrl() {
		return "http://api.rewardapp.example/interface.php";
	}

	@Override
	public void onResponse(String result) {
		try{
			String strResult = DesCipher.decrypt(result, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "A1401 result--->" + strResult);
			JSONObject jsonObject = (JSONObject) new JSONTokener(strResult).nextValue();
			String code = jsonObject.getString("rlt");
			if(code.equals("SUCC")){
				// Only a successful reply removes the file; a failed or unparsable reply leaves it
				// in place.
				File file = new File(FilePaths.dataDir + "/error.txt");
				if(file.exists()){
					file.delete();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	@Override
	public void buildRequest() {
		try{
			JSONObject content = new JSONObject();
			content.put("code", "U1401");
			JSONObject info = new JSONObject();
			// Fall back to the device address when no user id is known
			if(!UserSession.getInstance().getUserId().equals("")){
				info.put("uid", UserSession.getInstance().getUserId());
			}else{
				info.put("uid", AppUtils.getMacAddress(context));
			}
			info.put("doc", ShowViewActivity.errorLogContent);
			content.put("info", JsonBodyBuilder.addDeviceInfo(info, context));
			content.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
			// Without a token or server URL, postParams gets no "request" entry, though the body
			// is still built and logged.
			if(!UserSession.getInstance().getToken().equals("") &&
					!UserSession.getInstance().getServerUrl().equals("")){
				String request = DesCipher.encrypt(content.toString(), sysInfo.getEncKey());
				postParams.add(new BasicNameValuePair("request", request));
			}else{
				if(AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()){
					AppUtils.progressDialog.cancel();
				}
			}
			AppUtils.logDebug("Date", "A1401 info--->" + content
					.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Errors are ignored, so error.txt stays on disk.
	 */
	@Override
	public void onError(String error) {
	}

	@Override
	public Context getContext() {
		return context;
	}


}
