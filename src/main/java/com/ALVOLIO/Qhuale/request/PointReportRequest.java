/*
 * Reports the ad just used, along with drag and software data from AppConfig, under code A1012,
 * and shows a notification when points are earned. buildRequest picks the ad idx from the
 * default-picture flag and unlock mode, certifies the token with the password field and encrypts
 * the body with the system key. onResponse decrypts the reply, calls launchTask, and on success
 * notifies when notifications are on and point is not "0". A failure reply with nonzero point, any
 * exception and onError all run trimHoursRemaining, which shortens the current gallery ad's hour
 * string in memory and through a content provider.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.Tools.NotificationHelper;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PointReportRequest extends ApiRequest {

    public Context context;

    public String password;

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getUrl() {
        return "http://api.adserver.example/interface.php";
    }

    @Override
    public void onResponse(String responseText) {
        try {
            String result = DesCipher.decrypt(responseText, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "A1012 result--->" + result);
            // launchTask runs before parsing, so it still happens when a later parse step fails.
            AppUtils.launchTask(context, "A1012");
            JSONObject dataJson = (JSONObject) (new JSONTokener(result)).nextValue();
            String rlt = dataJson.getString("rlt");
            // A reply lacking info, or info lacking point, ends in the catch and trims the hours.
            String info = dataJson.getString("info");

            String point;

            AppUtils.logDebug("error", "rlt--->" + rlt);


            if(rlt.equals("SUCC")){
                point = ((JSONObject) (new JSONTokener(info)).nextValue()).getString("point");
                AppUtils.logDebug("error", "point--->" + point);
                AppUtils.logDebug("error", "notification--->" + AppConfig.notifyEnabled);
                // point is compared as text, so only the exact string 0 suppresses the
                // notification.
                if (rlt.equals("SUCC") && AppConfig.notifyEnabled && !point.equals("0")) {
                    NotificationHelper.showNotification(context, point);
                }
            }
            else{
                // A failed report naming a nonzero point trims the hours, while one with point 0
                // changes nothing.
                if (!((JSONObject) (new JSONTokener(info)).nextValue()).getString("point").equals("0")) {

                    trimHoursRemaining();

                }
            }

        } catch (Exception error) {

        	// A decrypt or parse error counts as a failed report.
        	trimHoursRemaining();

            error.printStackTrace();
        }
    }

    // 组装请求
    @Override
    public void buildRequest() {
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("code", "A1012");
            JSONObject infoObj = new JSONObject();
            infoObj.put("uid", UserSession.getInstance().getUserId());

            // idx -1 reports the default picture; otherwise mode 0 sends the key selected on the
            // gallery screen and any other mode the idx of QService.shownLockAd.
            if (AppConfig.defaultPictureShown) {
                infoObj.put("idx", "-1");
            } else {
                if (AppConfig.unlockMode == 0) {
                    infoObj.put("idx", AdvertisingitemActivity_Two.selectedAdKey);
                } else {
                    infoObj.put("idx", QService.shownLockAd.getIdx());
                }
            }

            infoObj.put("cpx_type", String.valueOf(AppConfig.cpxType));
            infoObj.put("location", AppConfig.lastDragStart);
            infoObj.put("illegal", AppConfig.sameDragStart);
            // For example, an Android 4.4 device sends 4.4_19.
            infoObj.put("sdk_model", Build.VERSION.RELEASE + "_" + Build.VERSION.SDK);
            infoObj.put("has_software", AppConfig.hasSoftware);

            reqObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj, context));
            reqObj.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), password));
            String requestStr = DesCipher.encrypt(reqObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", requestStr));

            AppUtils.logDebug("Date", "A1012 info--->" + reqObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(String errorMessage) {

    	// A request error is handled the same way as a failed report.
    	trimHoursRemaining();
    }

	// 缩短当前广告剩余的时段字符串，并写回数据库
	private void trimHoursRemaining() {
		// Hours are added only on the gallery screen (unlock mode 0)
		if (AppConfig.unlockMode != 0 || QService.galleryAds.size() == 0) {
			// Returning on an empty list also keeps the modulo below from dividing by zero.
			return;
		}
		// galleryPosition can run past the list, so it is wrapped: position 7 with 3 ads gives
		// index 1.
		int currentIndex = AppConfig.galleryPosition % QService.galleryAds.size();
		AdItem item = QService.galleryAds.get(currentIndex);

		// cpxUnlock trims hours_right and any other cpx type hours_left; both branches otherwise
		// do the same steps.
		if (AppConfig.cpxType == AppConfig.cpxUnlock) {
			String oLocalHours = item.getHoursRight();
			String nLocalHours = "";

			// Each call drops the last three characters, so a string of length 9 becomes length 6,
			// and one shorter than 3 becomes empty.
			if (oLocalHours.length() < 3) {
				nLocalHours = "";
			} else {
				nLocalHours = oLocalHours.substring(0, oLocalHours.length() - 3);
			}
			// The in-memory item is changed first, then the same value is written to every
			// provider row whose idx matches, using the same wrapped index.
			item.setHoursRight(nLocalHours);

			ContentValues values = new ContentValues();
			values.put("hours_right", nLocalHours);
			context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"), values,
					"idx=?", new String[] { String.valueOf(QService.galleryAds.get(AppConfig.galleryPosition % QService.galleryAds.size()).getIdx()) });
		} else {
			String oLocalHours = item.getHoursLeft();
			String nLocalHours = "";

			if (oLocalHours.length() < 3) {
				nLocalHours = "";
			} else {
				nLocalHours = oLocalHours.substring(0, oLocalHours.length() - 3);
			}
			// Same trimming as above, applied to the left-hand hours and persisted to hours_left.
			item.setHoursLeft(nLocalHours);

			ContentValues values = new ContentValues();
			values.put("hours_left", nLocalHours);
			context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"), values,
					"idx=?", new String[] { String.valueOf(QService.galleryAds.get(AppConfig.galleryPosition % QService.galleryAds.size()).getIdx()) });
		}
	}
}
