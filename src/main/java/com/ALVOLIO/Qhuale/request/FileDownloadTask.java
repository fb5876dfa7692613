/*
 * Downloads one file by HTTP GET on its own thread and writes it to savePath, then acts on action.
 * "pupop" signals WXEntryActivity.pointsHandler, "modify" signals
 * PersonalInfoActivity.personalInfoHelper, and "ad" removes an incomplete image. Callers set url,
 * savePath and action before calling start().
 */
package com.ALVOLIO.Qhuale.request;

import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.View.RegisterActivity;
import com.ALVOLIO.Qhuale.View.Setting.AccountActivity;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.LoginPopup;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloadTask extends Thread{
	public String url = "";
	public String savePath = "";
	public String action = "";
	private FileOutputStream outputStream;
	/**
	 * Bytes written so far; after the loop this count is compared with the Content-Length to
	 * detect a short download.
	 */
	private int downloadedLength = 0;

	@Override
	public void run(){
		try { 
			AppUtils.logDebug("Date", "url--->" + url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			HttpGet httpGet = new HttpGet(url);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpResponse response = httpClient.execute(httpGet);
			// getContentLength returns a negative value when the server sends no length, which
			// never equals the byte count, so such downloads count as incomplete.
			long fileLength = response.getEntity().getContentLength();
			// Any status other than 200 does nothing: no file is written and no handler is told.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = entity.getContent();
					if (inputStream == null) {
						return;
					} else {
						outputStream = new FileOutputStream(savePath);
						// Example: a 5000-byte body arrives as reads of 2048, 2048 and 904, so
						// downloadedLength ends at 5000, matches, and the file is kept.
						byte[] buffer = new byte[2048];
						int length = 0;
						while (true) {
							if ((length = inputStream.read(buffer)) == -1) {
								break;
							}
							downloadedLength += length;
							outputStream.write(buffer, 0, length);
						}
						
						if (action.equals("pupop")) {
							// Drop an incomplete download
							if (fileLength != downloadedLength) {
								File file = new File(FilePaths.apkDir + "/"
										+ LoginPopup.getInstance().getImageName());
								file.delete();
							}
							
							Message msg = new Message();
							msg.what = 1;
							WXEntryActivity.pointsHandler.sendMessage(msg);
							
						} else if(action.equals("modify")){
							// Message 4 is sent only while RegisterActivity has no instance.
							if (RegisterActivity.instance == null) {
								PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(4);
							}
							
						} else if(action.equals("ad")){
							if(fileLength != downloadedLength){
								File file = new File(savePath);
								file.delete();
							}
						}
					} 
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				} 
			} 
		} catch (Exception e) {
			// If AccountActivity is open when a failure occurs, message 99 goes to the personal
			// info handler; otherwise only an "ad" download has its partial file removed.
			if(AccountActivity.instance != null){
				PersonalInfoActivity.personalInfoHelper.sendEmptyMessage(99);
			}else{
				if(action.equals("ad")){
					File file = new File(savePath);
					file.delete();
				}
			}
		} 
	}
}
