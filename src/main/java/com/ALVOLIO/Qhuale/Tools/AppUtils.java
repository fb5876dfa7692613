package com.ALVOLIO.Qhuale.Tools;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.request.HpassRequestTask;
import com.ALVOLIO.Qhuale.request.VersionCheckTask;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Locale;

/** Helpers shared by the screens and request tasks. */
public class AppUtils {

	/** The progress dialog last shown; request tasks cancel it when they end. */
	public static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message, boolean cancelable) {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(cancelable);
		progressDialog.show();
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Asks for a one-time key (A1000) for requestCode; ResultHandler then starts the request
	 * that belongs to what with that key.
	 */
	public static void sendCodeReport(Context context, int what, String requestCode) {
		HpassRequestTask task = new HpassRequestTask();
		task.context = context;
		task.messageWhat = what;
		task.requestCode = requestCode;
		task.start();
	}

	/** Asks for the current app version (U1203); actionCode chooses who gets the answer. */
	public static void launchTask(Context context, String actionCode) {
		VersionCheckTask task = new VersionCheckTask();
		task.context = context;
		task.actionCode = actionCode;
		task.start();
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Whether version is newer than current: the dotted parts are compared as numbers in turn, a
	 * missing part counts as 0 and a part is read up to its first non-digit, so "1.3" is newer than
	 * "1.2.10" and an empty version is never newer.
	 */
	public static boolean isNewerVersion(String current, String version) {
		String[] now = current.split("\\.");
		String[] offered = version.split("\\.");
		int diff = 0;
		for (int i = 0; diff == 0 && i < Math.max(now.length, offered.length); i++) {
			diff = Integer.valueOf("0" + (i < offered.length ? offered[i] : "").replaceAll("\\D.*", ""))
					- Integer.valueOf("0" + (i < now.length ? now[i] : "").replaceAll("\\D.*", ""));
		}
		return diff > 0;
	}

	/**
	 * Power-of-two sample size that keeps the decoded picture within maxNumOfPixels and, unless
	 * minSideLength is -1, its shorter side at least minSideLength. Always at least 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		int initialSize;
		if (upperBound < lowerBound) {
			initialSize = lowerBound;
		} else if (maxNumOfPixels == -1 && minSideLength == -1) {
			initialSize = 1;
		} else if (minSideLength == -1) {
			initialSize = lowerBound;
		} else {
			initialSize = upperBound;
		}
		int sampleSize = 1;
		while (sampleSize < initialSize) {
			sampleSize <<= 1;
		}
		return sampleSize;
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * What the gallery ad at position still earns this hour: 2 unlock and link, 1 only the link
	 * (the unlock reward was taken), 0 nothing (the link reward, the ad's whole cpl, was taken).
	 * An ad earns in the hours its slot lists; each hour is a 3-char token "HH," and hours_right /
	 * hours_left hold the hours already paid.
	 */
	public static int getAdStatus(int position) {
		if (QService.galleryAds.size() == 0) {
			return 0;
		}
		AdItem item = QService.galleryAds.get(position % QService.galleryAds.size());
		String hour = currentHourToken();
		if (!String.valueOf(item.getSlot()).contains(hour) || String.valueOf(item.getHoursLeft()).contains(hour)) {
			return 0;
		}
		if (!String.valueOf(item.getHoursRight()).contains(hour)) {
			return 2;
		}
		return 1;
	}

	/** Marks this hour's unlock reward of the ad at position as taken; false when it is not to be had. */
	public static boolean addRightHours(int position, Context context) {
		if (QService.galleryAds.size() == 0) {
			return false;
		}
		AdItem item = QService.galleryAds.get(position % QService.galleryAds.size());
		String hour = currentHourToken();
		String hours = item.getHoursRight() == null ? "" : item.getHoursRight();
		if (!String.valueOf(item.getSlot()).contains(hour) || hours.contains(hour)) {
			return false;
		}
		item.setHoursRight(hours + hour);
		saveHours(context, item.getIdx(), "hours_right", hours + hour);
		return true;
	}

	/** Marks this hour's link / install reward of the ad at position as taken; false when it is not to be had. */
	public static boolean addLeftHours(int position, Context context) {
		if (QService.galleryAds.size() == 0) {
			return false;
		}
		AdItem item = QService.galleryAds.get(position % QService.galleryAds.size());
		String hour = currentHourToken();
		String hours = item.getHoursLeft() == null ? "" : item.getHoursLeft();
		if (!String.valueOf(item.getSlot()).contains(hour) || hours.contains(hour)) {
			return false;
		}
		item.setHoursLeft(hours + hour);
		saveHours(context, item.getIdx(), "hours_left", hours + hour);
		return true;
	}

	private static String currentHourToken() {
		return String.format(Locale.US, "%02d,", Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
	}

	private static void saveHours(Context context, String idx, String column, String hours) {
		ContentValues values = new ContentValues();
		values.put(column, hours);
		context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"), values,
				"idx=?", new String[] { idx });
	}
}
