/*
 * Fetches the ad list for the current ad type under request code A1011 and mirrors it into the
 * NEWAD content provider and the in-memory QService.galleryAds list. buildRequest puts the user
 * id, password and ad type in an info object, encrypts the session token with the password as
 * certification, then DES-encrypts the whole JSON into one request parameter. On SUCC, onResponse
 * rebuilds galleryAds, inserts or updates a row for every ad stamped with the current hour, and
 * starts an image download when the cached file is missing. On FAIL, a parse error or a transport
 * error it reloads ads through AdDataLoader.loadAdsToCache and signals the ad screen's handler
 * with 1, 98 or 99.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;
import com.ALVOLIO.Qhuale.DataBase.AdDataLoader;
import com.ALVOLIO.Qhuale.DataBase.InfoLoader;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.AdItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChannelAdListRequest extends ApiRequest {

    /**
     * Must be set before use: both methods use it for the content resolver, the service start and
     * device info, and its toString decides whether the ad screen is notified.
     */
    public Context context;

    /**
     * Used twice: sent as hpass, and as the key that encrypts the session token into
     * certification.
     */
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
            // The reply is decrypted with the same sysInfo key that buildRequest encrypts with; a
            // body that does not decrypt or parse throws into the catch fallback.
            String result = DesCipher.decrypt(responseText, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "A1011 result--->" + result);

            JSONObject dataJson = (JSONObject) (new JSONTokener(result)).nextValue();
            if (dataJson.getString("rlt").equals("SUCC")) {
                // 清空队列
                QService.galleryAds.clear();
                // Hour-granularity stamp: a reply handled at 14:35 gives a string ending in 14,
                // and every row written by this reply shares it.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
                String updateTime = sdf.format(new Date(System.currentTimeMillis()));
                JSONArray infoArray = dataJson.getJSONArray("info");
                AppUtils.logDebug("Date", "info--->" + infoArray.length());
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject jReadings = (JSONObject) infoArray.get(i);

                    String idx = jReadings.getString("ad_idx");
                    // Finds any existing row with this ad_idx, which decides between insert and
                    // update below.
                    Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"),
                            null, "idx=?", new String[] { idx }, null);

                    ContentValues values = new ContentValues();
                    values.put("idx", idx);
                    values.put("title", jReadings.getString("ad_title"));
                    values.put("cpc", jReadings.getString("cpc_point"));
                    values.put("cpx", jReadings.getString("cpl_point"));
                    values.put("link", jReadings.getString("ad_link"));
                    values.put("price", jReadings.getString("ad_price"));
                    values.put("discount", jReadings.getString("ad_discount"));
                    values.put("icon", jReadings.getString("ad_icon"));
                    values.put("introduce", jReadings.getString("ad_introduce"));
                    values.put("provider", jReadings.getString("ad_provider"));
                    values.put("publish_date", jReadings.getString("ad_publish_date"));
                    values.put("file", jReadings.getString("app_file"));
                    values.put("com_name", jReadings.getString("app_name"));
                    values.put("image", jReadings.getString("ad_image"));
                    values.put("thumb", jReadings.getString("ad_thumb"));
                    // Only the part after the last '/' is stored: for a URL ending in /img/a1.png
                    // that is a1.png, and a value without '/' stays whole because lastIndexOf
                    // returns -1 and substring starts at 0.
                    values.put("image_name",
                            jReadings.getString("ad_image").substring(jReadings.getString("ad_image").lastIndexOf('/') + 1));
                    values.put("thumb_name",
                            jReadings.getString("ad_thumb").substring(jReadings.getString("ad_thumb").lastIndexOf('/') + 1));
                    values.put("slot", jReadings.getString("ohours"));
                    // The row is tagged with AppConfig.adType as read while the reply is handled,
                    // not with a value carried over from buildRequest.
                    values.put("type", AppConfig.adType);
                    values.put("updata_time", updateTime);

                    // A new idx is inserted; an existing one is overwritten and its hours_left and
                    // hours_right are cleared to empty strings.
                    if (cursor.getCount() == 0) {
                        context.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"), values);
                    } else {
                        values.put("hours_left", "");
                        values.put("hours_right", "");
                        context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_NEWAD"), values,
                                "idx=?", new String[] { idx });
                    }
                    // Closed on every pass of the loop, so one cursor is open at a time.
                    cursor.close();

                    // The cache file is named after the last segment of the thumb URL, so an ad
                    // whose file is already cached starts no download.
                    String path = FilePaths.imageCacheDir + "/"
                            + jReadings.getString("ad_thumb").substring(jReadings.getString("ad_thumb").lastIndexOf('/') + 1);
                    if (!new File(path).exists()) {
                        // 缓存图片
                        FileDownloadTask myTask = new FileDownloadTask();
                        myTask.savePath = FilePaths.imageCacheDir
                                + "/"
                                + jReadings.getString("ad_thumb").substring(
                                jReadings.getString("ad_thumb").lastIndexOf('/') + 1);
                        myTask.url = jReadings.getString("ad_image");
                        // The download is started and not waited for; the loop goes on to the next
                        // ad at once.
                        myTask.start();
                    }

                    AppUtils.logDebug("Date", "A1011 contact Global.Ad_typ--->" + AppConfig.adType);
                    // The in-memory item carries the same values as the row, with empty strings in
                    // the two hour fields, like an updated row.
                    AdItem item = new AdItem(idx,
                            jReadings.getString("ad_title"),
                            jReadings.getString("cpc_point"),
                            jReadings.getString("cpl_point"),
                            jReadings.getString("ad_link"),
                            jReadings.getString("ad_price"),
                            jReadings.getString("ad_discount"),
                            jReadings.getString("ad_icon"),
                            jReadings.getString("ad_introduce"),
                            jReadings.getString("ad_provider"),
                            jReadings.getString("app_file"),
                            jReadings.getString("app_name"),
                            jReadings.getString("ad_image").substring(jReadings.getString("ad_image").lastIndexOf('/') + 1),
                            jReadings.getString("ad_thumb").substring(jReadings.getString("ad_thumb").lastIndexOf('/') + 1),
                            String.valueOf(AppConfig.adType),
                            updateTime, "", "",
                            jReadings.getString("ohours"),
                            jReadings.getString("ad_publish_date"));
                    QService.galleryAds.add(item);
                }

                // Only when the context's toString names AdvertisingitemActivity_Two is a refresh
                // scheduled five seconds later through AdRefreshTimerTask; every such reply
                // creates a new Timer.
                if (context.toString().contains("AdvertisingitemActivity_Two")) {
                    new Timer().schedule(new AdRefreshTimerTask(this), 5000);
                }

            } else {
                //"rlt": "FAIL"
                AdDataLoader.loadAdsToCache(context);
                // The ad screen's handler gets what 1, with the server's failmsg in the bundle.
                if (context.toString().contains("AdvertisingitemActivity_Two")) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("failmsg", dataJson.getString("failmsg"));
                    msg.setData(data);
                    msg.what = 1;
                    AdvertisingitemActivity_Two.adLoader.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // A decrypt, parse or missing-field error reloads ads from the local cache and sends
            // 98, but only if the ad screen instance exists.
            AppUtils.logDebug("Date", "A1011 error--->" + e.toString());
            AdDataLoader.loadAdsToCache(context);
            if (AdvertisingitemActivity_Two.instance != null)
                AdvertisingitemActivity_Two.adLoader.sendEmptyMessage(98);
        }
    }

    // 组装请求
    @Override
    public void buildRequest() {
        // Any exception here is only logged, so postParams can be left without a request entry.
        try {
            JSONObject reqObj = new JSONObject();
            reqObj.put("code", "A1011");
            JSONObject infoObj = new JSONObject();
            // An empty user id means the session is not loaded yet; InfoLoader loads it before the
            // id and token are read below.
            if(UserSession.getInstance().getUserId().equals("")){
                InfoLoader.loadInfo(context);
            }
            // 非服务状态 重新启动
            if (!QService.isRunning()) {
                Intent msgIntent = new Intent(context, QService.class);
                context.startService(msgIntent);
            }
            infoObj.put("uid", UserSession.getInstance().getUserId());
            infoObj.put("hpass", password);
            AppUtils.logDebug("Date", "A1011 setNameValue Global.Ad_typ--->" + AppConfig.adType);

            infoObj.put("ad_type", AppConfig.adType);
            // idx is always sent empty in this request.
            infoObj.put("idx", "");
            reqObj.put("info", JsonBodyBuilder.addDeviceInfo(infoObj, context));
            reqObj.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), password));
            // Outer layer: the whole JSON, certification included, is encrypted with the sysInfo
            // key and posted as the single request field.
            String requestStr = DesCipher.encrypt(reqObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", requestStr));
            AppUtils.logDebug("Date", "A1011 post--->" + reqObj);
        } catch (Exception error) {
            AppUtils.logDebug("Date", "A1011 error--->" + error.toString());
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A transport failure gets the same cache fallback as a parse error, but the screen is
        // sent 99 instead of 98.
        AdDataLoader.loadAdsToCache(context);
        if (AdvertisingitemActivity_Two.instance != null)
            AdvertisingitemActivity_Two.adLoader.sendEmptyMessage(99);
    }
}
