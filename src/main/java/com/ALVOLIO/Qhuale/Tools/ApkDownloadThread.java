/*
 * Runs on its own thread: the caller sets context, url and fileName and then calls start(), and
 * run fetches the file with a 10-second connect and read timeout and writes it under the apk
 * directory. It then dismisses the shared progress dialog whether or not the download worked, and
 * opens the installer only after a complete write.
 */
package com.ALVOLIO.Qhuale.Tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ALVOLIO.Qhuale.config.FilePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Downloads an apk to FilePaths.apkDir/fileName, closes the progress dialog the caller showed
 * and opens the package installer on it.
 */
public class ApkDownloadThread extends Thread {
	/**
	 * These three fields must be set before start(), because run reads them on the new thread.
	 */
	public Context context;
	public String url;
	public String fileName;

	@Override
	public void run() {
		File file = new File(FilePaths.apkDir + "/" + fileName);
		// Stays false on a non-200 status, an empty entity or any exception, so a partial file is
		// never handed to the installer.
		boolean done = false;
		try {
			AppUtils.logDebug("Date", "apk url--->" + url);
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == 200 && response.getEntity() != null) {
				InputStream in = response.getEntity().getContent();
				FileOutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[2048];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				out.close();
				in.close();
				done = true;
			}
		} catch (Exception e) {
			AppUtils.logDebug("error", "apk download--->" + e.toString());
		}
		// Cancelled on both the success and the failure path, so the caller's spinner does not
		// stay up after a failed download.
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
		if (done) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
