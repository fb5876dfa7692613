/*
 * Turns result messages, keyed by Message.what, into changes on the menu screen of the
 * WXEntryActivity it was built with. Case 0 shows the user's name, phone and totals, saves points
 * into a content provider, and draws the avatar and a two-image progress bar. Case 3 opens an
 * e-mail chooser, cases 2 and 4 show a version dialog or notice text, and cases 1, 9, 99 and 98
 * show popups or toasts. It reads and writes the activity's package-private view fields and paused
 * flag, the UserSession singleton, and static AppConfig and AppUtils fields. Cases 1, 9 and 99
 * cancel the shared progress dialog when it is showing.
 */
package com.ALVOLIO.Qhuale.wxapi;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.PopupDialog;
import com.ALVOLIO.Qhuale.listener.VersionDialog;
import com.ALVOLIO.Qhuale.model.UserSession;

public class PointsMessageHandler extends Handler {
	/**
	 * Screen whose views every case updates; it is set once, in the constructor.
	 */
	final WXEntryActivity activity;

	public PointsMessageHandler(WXEntryActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void handleMessage(Message m) {
		// Cases are matched by value, so the default label placed among them changes nothing;
		// unknown codes reach it and are ignored.
		switch (m.what) {
		// User points received
		case 0:
			AppUtils.sendCodeReport(this.activity, 23, "D1006");
			AppUtils.sendCodeReport(this.activity, 30, "K1008");
			String fullName = UserSession.getInstance().getUserId();
			// Only the part before the first "@" is shown, so "abc@def" shows "abc"; an id without
			// "@" is shown whole.
			String[] nameParts = fullName.split("@");
			String nameStr = nameParts[0];
			this.activity.nicknameText.setText(nameStr);
			this.activity.phoneText.setText(UserSession.getInstance()
					.getPhone());
			String totalCash = m.getData().getString("totalpoints");
			// The label gets the unclamped total; only the local string is clamped further down,
			// and only for the bar.
			this.activity.totalCashText.setText(totalCash);
			this.activity.totalCashCoinText.setText(m.getData().getString(
					"totalcoins"));
			// Integer.valueOf throws NumberFormatException if "totalpoints" is not a whole number,
			// and the bar code below parses the same string again.
			AppConfig.totalPoints = Integer.valueOf(totalCash);
			AppConfig.maxExchangePoints = Double.parseDouble(m.getData().getString(
					"maxexchange"));

			// Store the user data in the content provider
			Cursor cursor = this.activity.getContentResolver().query(
					Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
					null, null, null, null);
			ContentValues values = new ContentValues();
			// An empty table means a first save: a full row is inserted with the session data and
			// four "Y" settings. Otherwise only Point and TodayPoint are updated, with a null
			// selection so every row gets them. Both values come from UserSession, not from this
			// message.
			if (cursor.getCount() == 0) {
				values.put("Phone", UserSession.getInstance().getPhone());
				values.put("UserId", UserSession.getInstance().getUserId());
				values.put("Password", UserSession.getInstance().getPasswordMd5());
				values.put("Recommended", UserSession.getInstance().getRecommender());
				values.put("DeviceId", UserSession.getInstance().getToken());
				values.put("Age", UserSession.getInstance().getAge());
				values.put("Region", UserSession.getInstance().getGpsAccess());
				values.put("Country", UserSession.getInstance().getCountry());
				values.put("City", UserSession.getInstance().getCity());
				values.put("Sex", UserSession.getInstance().getSex());
				values
						.put("Interest", UserSession.getInstance()
								.getInterests());
				values.put("Point", UserSession.getInstance().getPoints());
				values.put("TodayPoint", UserSession.getInstance()
						.getCoins());
				values.put("Browse_ads", "Y");
				values.put("Shock", "Y");
				values.put("System_notifications", "Y");
				values.put("Reward", "Y");
				this.activity.getContentResolver().insert(
						Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
						values);
			} else {
				values.put("Point", UserSession.getInstance().getPoints());
				values.put("TodayPoint", UserSession.getInstance()
						.getCoins());
				this.activity.getContentResolver().update(
						Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
						values, null, null);
			}
			// Closed after either branch; the cursor is used only for its row count.
			cursor.close();

			// Avatar picture by sex
			this.activity.faceImage.setBackgroundResource(0);
			// Any value other than exactly "Woman" gets the man picture; the background was
			// cleared just above first.
			String sexStr = UserSession.getInstance().getSex();
			if (sexStr.equals("Woman"))
				this.activity.faceImage.setBackgroundResource(R.drawable.woman);
			else
				this.activity.faceImage.setBackgroundResource(R.drawable.man);

			// Points progress bar; within 200 of the maximum counts as full
			double current_total_points = 0.0f;
			// Within 200 of the maximum counts as full. With maxexchange 1000, a total of 850
			// gives 1050 > 1000, so the string becomes "1000.0" and ratio is exactly 1. A total of
			// 500 gives ratio 0.5.
			double tmp = Integer.valueOf((totalCash)).intValue() + 200;
			if (tmp > AppConfig.maxExchangePoints)
				totalCash = String.valueOf(AppConfig.maxExchangePoints);
			current_total_points = Double.parseDouble(totalCash);
			double ratio = current_total_points / AppConfig.maxExchangePoints;
			// Exact comparison: only the clamped case, or a total equal to the maximum, draws the
			// full bar image stretched with FIT_XY.
			if (ratio == 1) {
				Bitmap total_two = BitmapFactory.decodeResource(this.activity
						.getResources(), R.drawable.prograssbar_02);
				Bitmap total_two_res = Bitmap.createBitmap(total_two, 0, 0,
						total_two.getWidth(), total_two.getHeight());
				BitmapDrawable total_bar2 = new BitmapDrawable(total_two_res);
				this.activity.progressImage.setImageDrawable(total_bar2);
				this.activity.progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
			} else if (ratio != 0) {
				// Partial bar: progressImage2 gets the filled left slice of prograssbar_02 and
				// progressImage the rest of prograssbar_01. Both crops use prograssbar_02's size,
				// so prograssbar_01 must be at least that large or createBitmap throws.
				Bitmap total_two = BitmapFactory.decodeResource(this.activity
						.getResources(), R.drawable.prograssbar_02);
				Bitmap total = BitmapFactory.decodeResource(this.activity
						.getResources(), R.drawable.prograssbar_01);
				// Filled part is at least one pixel wide
				if (total_two.getWidth() * ratio < 1) {
					// Example: width 300 and ratio 0.002 give 0.6 px, so 1 px is filled and the
					// remaining 299 px start at x = 1.
					Bitmap current_points = Bitmap.createBitmap(total_two, 0, 0,
							1, total_two.getHeight());
					Bitmap remain_points = Bitmap.createBitmap(total, 1, 0,
							total_two.getWidth() - 1, total_two.getHeight());
					BitmapDrawable background1 = new BitmapDrawable(
							current_points);
					this.activity.progressImage2.setImageDrawable(background1);
					BitmapDrawable background = new BitmapDrawable(remain_points);
					this.activity.progressImage.setImageDrawable(background);
				} else {
					// Example: width 300 and ratio 0.5 give a filled crop 150 px wide from x = 0
					// and a remainder 150 px wide from x = 150. The int casts drop fractions, so
					// the two widths can sum to less than the full width.
					Bitmap current_points = Bitmap.createBitmap(total_two, 0, 0,
							(int) (total_two.getWidth() * ratio), total_two
									.getHeight());
					Bitmap remain_points = Bitmap.createBitmap(total, (int) (total_two.getWidth() * ratio), 0,
							(int) ((1 - ratio) * total_two.getWidth()), total_two.getHeight());
					BitmapDrawable background1 = new BitmapDrawable(
							current_points);
					this.activity.progressImage2.setImageDrawable(background1);
					BitmapDrawable background = new BitmapDrawable(remain_points);
					this.activity.progressImage.setImageDrawable(background);
				}
			} else {
				// A ratio of 0, i.e. a zero total, shows only the empty bar image.
				Bitmap total = BitmapFactory.decodeResource(this.activity
						.getResources(), R.drawable.prograssbar_01);
				Bitmap bar1 = Bitmap.createBitmap(total, 0, 0, total.getWidth(),
						total.getHeight());
				BitmapDrawable background = new BitmapDrawable(bar1);
				this.activity.progressImage.setImageDrawable(background);
				this.activity.progressImage.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			break;
		// Share by e-mail
		case 3:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			// The recipient is fixed; the subject comes from share_title and the text from the
			// message's "content".
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "qna@support.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT, this.activity
					.getString(R.string.share_title));
			String sharemsg = m.getData().getString("content");
			// String.replace swaps every occurrence, so each "ID" in the text is followed by the
			// user id in brackets.
			sharemsg = sharemsg.replace("ID", "ID (" + UserSession.getInstance().getUserId()+")");
			intent.putExtra(Intent.EXTRA_TEXT, sharemsg);

			this.activity.startActivity(Intent.createChooser(intent,
					"Choose Email Client"));
			break;
		case 9:
			// Failure reply: the waiting dialog is closed before the "failmsg" text is shown.
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			Toast.makeText(this.activity,
					m.getData().getString("failmsg"),
					Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		// Marquee notice text
		case 4:
			this.activity.noticeText.setText(m.getData().getString("title"));
			break;
		// New version check
		case 2:
			String versionStr = m.getData().getString("version");
			String downloadst = m.getData().getString("file");
			String qrinstall = m.getData().getString("install");
			String downdate = m.getData().getString("time");
			String updatestr = m.getData().getString("content");
			// The dialog appears only when AppUtils.isNewerVersion judges the reported version
			// newer than AppConfig.appVersion.
			if (AppUtils.isNewerVersion(AppConfig.appVersion, versionStr))
				VersionDialog.showVersionDialog(this.activity, downdate,
						versionStr, updatestr, qrinstall, downloadst);
			break;
		case 99:
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			Toast.makeText(this.activity, this.activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			// NetworkActivity is started only when its static instance field is null.
			if (NetworkActivity.instance == null)
				this.activity.startActivity(new Intent(this.activity,
						NetworkActivity.class));
			break;
		case 1:
			// The popup is skipped between onPause and onResume, but the progress dialog is
			// cancelled either way.
			if (!this.activity.paused)
				PopupDialog.showPopupDialog(this.activity);
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing())
				AppUtils.progressDialog.cancel();
			break;
		case 98:
			Toast.makeText(this.activity,
					this.activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
