/*
 * Builds the request body by hand over HttpURLConnection: one part for each map entry, an optional
 * file part streamed in 2 KB chunks, then the closing boundary. The reply body is hex DES cipher
 * text, decrypted with sysInfo.getEncKey() and parsed as JSON whose rlt field decides success.
 * Transport failures (99) are kept apart from replies that cannot be read (98), and the progress
 * dialog is cancelled before the screen is told.
 */
package com.ALVOLIO.Qhuale.Tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ALVOLIO.Qhuale.View.Setting.SuggestListActivity;
import com.ALVOLIO.Qhuale.View.Setting.SuggestionActivity;
import com.ALVOLIO.Qhuale.model.UploadFile;
import com.alvolio.module.sysInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sends a suggestion (U1301) as a multipart/form-data POST: the text fields and, if given, one
 * file. The answer goes to the suggestion screen that is open: 0 sent, 1 failmsg, 98 unreadable
 * answer, 99 no answer.
 */
public class MultipartUploader {

	private static final String URL_U1301 = "http://api.service.example/interface.php";
	/**
	 * Multipart parsing splits the body on this string, so it must not occur inside any field
	 * value or inside the file bytes.
	 */
	private static final String BOUNDARY = "----QhualeFormBoundary7MA4YWxkTrZu0gW";

	public static void uploadMultipart(Map<String, String> params, UploadFile file) {
		String body;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(URL_U1301).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// Each text part is a "--boundary" line, its headers, a blank line, the UTF-8 value
			// and a CRLF.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n"
						+ "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
				out.write(entry.getValue().getBytes("UTF-8"));
				out.write("\r\n".getBytes("UTF-8"));
			}
			// A null file sends a text-only form.
			if (file != null) {
				out.write(("--" + BOUNDARY + "\r\n"
						+ "Content-Disposition: form-data; name=\"" + file.getFieldName() + "\"; filename=\""
						+ file.getFileName() + "\"\r\n"
						+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(file.getFile());
				byte[] buffer = new byte[2048];
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				in.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The boundary followed by two dashes marks the end of the body; without it the server
			// cannot tell where the last part stops.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// A non-200 status becomes an IOException, so it is reported as code 99, the same as a
			// lost connection.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int length;
			while ((length = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, length);
			}
			in.close();
			conn.disconnect();
			body = bytes.toString("UTF-8");
		} catch (IOException e) {
			AppUtils.logDebug("Date", "U1301 error--->" + e.toString());
			cancelProgress();
			send(99, null);
			return;
		}
		// Second stage: a decrypt failure, text that is not JSON, or a missing rlt or failmsg all
		// end as 98 and not as 99.
		try {
			String result = DesCipher.decrypt(body, sysInfo.getEncKey());
			AppUtils.logDebug("Date", "U1301 result--->" + result);
			cancelProgress();
			// A reply that is valid JSON but not an object throws ClassCastException here, which
			// is also caught as 98.
			JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
			if (json.getString("rlt").equals("SUCC")) {
				send(0, null);
			} else {
				send(1, json.getString("failmsg"));
			}
		} catch (Exception e) {
			AppUtils.logDebug("Date", "U1301 error--->" + e.toString());
			cancelProgress();
			send(98, null);
		}
	}

	private static void cancelProgress() {
		if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
			AppUtils.progressDialog.cancel();
		}
	}

	/**
	 * Only one screen gets the result: SuggestionActivity is chosen when both instances are set,
	 * and the result is dropped when neither is open. failmsg is attached under the key "failmsg"
	 * only when it is not null, which is the code 1 case.
	 */
	private static void send(int what, String failmsg) {
		Handler handler = null;
		if (SuggestionActivity.instance != null) {
			handler = SuggestionActivity.helper;
		} else if (SuggestListActivity.instance != null) {
			handler = SuggestListActivity.listHelper;
		}
		if (handler == null) {
			return;
		}
		Message msg = new Message();
		msg.what = what;
		if (failmsg != null) {
			Bundle data = new Bundle();
			data.putString("failmsg", failmsg);
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}
}
