/*
 * Sends the U1006 login request and handles its reply. buildRequest packs the user id, device info
 * and a certification (the session token encrypted with the key held in result) into JSON. It then
 * encrypts the whole JSON with the sysInfo key and posts it as the request parameter. onResponse
 * decrypts the reply, fills the UserSession singleton and reports to WXEntryActivity.pointsHandler
 * by message code. On success it also checks a content-provider record and the file on disk to
 * decide whether to download a login popup image or show the stored one. Callers set result and
 * context before start, as ResultHandler does for code 0.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.LoginPopup;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;
import com.alvolio.module.sysInfo;

import java.io.File;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Codes sent to pointsHandler: 0 carries points, coins and max exchange; 1 names a popup image
 * ready to show; 9 carries the server's failmsg; 98 reports a local exception; 99 comes from
 * onError.
 */
public class LoginResultTask extends ApiRequest {
    /**
     * Key used in buildRequest to encrypt the session token into the certification field;
     * ResultHandler copies it from the message bundle's result string.
     */
    public String result;
    /**
     * Used for device info in buildRequest and for the popup content provider in onResponse, so it
     * must be set before start.
     */
    public Context context;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String output) {
        try {
            // Replies arrive encrypted with the same sysInfo key used for the request; a decrypt
            // or parse failure goes to the catch and sends code 98.
            output = DesCipher.decrypt(output, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "U1006 result--->" + output);
            JSONObject object = (JSONObject) new JSONTokener(output).nextValue();
            String rlt = object.getString("rlt");
            // The waiting dialog is closed as soon as rlt is read, so it closes on both the SUCC
            // and the failure path.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            if (rlt.equals("SUCC")) {
                String info = object.getString("info");
                String popup = object.getString("popup");
                // Interests are cleared before appendInterests below, so the stored value is built
                // from this reply's favorite string.
                UserSession.getInstance().clearInterests();
                JSONObject infoObject = (JSONObject) new JSONTokener(info).nextValue();
                Bundle bundle = new Bundle();
                UserSession.getInstance().setUserId(infoObject.getString("uid"));
                UserSession.getInstance().setPhone(infoObject.getString("hphone"));
                // Server sex code 1 maps to Man; any other value, not only 2, becomes Woman.
                // ProfileUpdateTask maps these back to 1 and 2.
                if (infoObject.getString("sex").equals("1")) {
                    UserSession.getInstance().setSex("Man");
                } else {
                    UserSession.getInstance().setSex("Woman");
                }
                UserSession.getInstance().setAge(infoObject.getString("age"));
                UserSession.getInstance().setGpsAccess(infoObject.getString("gpsaccess"));
                UserSession.getInstance().appendInterests(infoObject.getString("favorite"));
                UserSession.getInstance().setRecommender(infoObject.getString("rid"));
                UserSession.getInstance().setPoints(infoObject.getString("totalpoints"));
                UserSession.getInstance().setCoins(infoObject.getString("totalcoins"));
                // The bundle repeats points and coins already stored in UserSession and adds
                // maxexchange, which is not stored; code 0 hands all three to pointsHandler.
                bundle.putString("totalpoints", infoObject.getString("totalpoints"));
                bundle.putString("totalcoins", infoObject.getString("totalcoins"));
                bundle.putString("maxexchange", infoObject.getString("maxexchange"));
                Message message = new Message();
                message.what = 0;
                message.setData(bundle);
                WXEntryActivity.pointsHandler.sendMessage(message);
                JSONObject popupObject = (JSONObject) new JSONTokener(popup).nextValue();
                String idx = popupObject.getString("idx");
                String url = popupObject.getString("file");
                // The last path segment becomes the local file name, saved under FilePaths.apkDir;
                // for example a file value ending in img/p1.jpg gives p1.jpg.
                String[] names = url.split("/");
                // An empty file value means no popup. isPlainFileName also rejects empty names,
                // dot segments and names with a backslash, so the name can only be a single entry
                // inside apkDir.
                if (!url.equals("") && isPlainFileName(names[names.length - 1])) {
                    // Looks up the popup record with this idx; moveToFirst positions the cursor on
                    // the first match, which the else branch reads.
                    Cursor cursor = context.getContentResolver().query(Uri.parse("content://com.Qhuale.ContentProvider_Pupop"), null, "idx=?", new String[]{idx}, null);
                    cursor.moveToFirst();
                    // download the popup image unless it is already recorded and present on disk
                    if (cursor.getCount() == 0 || !new File(FilePaths.apkDir + "/" + names[names.length - 1]).exists()) {
                        LoginPopup.getInstance().setDisplay("Y");
                        LoginPopup.getInstance().setImageName(names[names.length - 1]);
                        LoginPopup.getInstance().setIdx(idx);
                        // The download runs as its own task with action pupop. The record is
                        // inserted right after start, without waiting for the download to finish,
                        // and has Display set to Y.
                        FileDownloadTask task = new FileDownloadTask();
                        task.url = url;
                        task.savePath = FilePaths.apkDir + "/" + names[names.length - 1];
                        task.action = "pupop";
                        task.start();
                        ContentValues values = new ContentValues();
                        values.put("idx", idx);
                        values.put("Name", names[names.length - 1]);
                        values.put("Display", "Y");
                        context.getContentResolver().insert(Uri.parse("content://com.Qhuale.ContentProvider_Pupop"), values);
                    } else {
                        // A stored popup whose file is present is shown only while its record's
                        // Display is Y. LoginPopup is filled from the record, and code 1 carries
                        // the file name.
                        if (cursor.getString(cursor.getColumnIndex("Display")).equals("Y")) {
                            LoginPopup.getInstance().setDisplay(cursor.getString(cursor.getColumnIndex("Display")));
                            LoginPopup.getInstance().setImageName(cursor.getString(cursor.getColumnIndex("Name")));
                            LoginPopup.getInstance().setIdx(cursor.getString(cursor.getColumnIndex("idx")));
                            Message popupMessage = new Message();
                            popupMessage.what = 1;
                            popupMessage.obj = names[names.length - 1];
                            WXEntryActivity.pointsHandler.sendMessage(popupMessage);
                        } else {
                            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                                AppUtils.progressDialog.cancel();
                            }
                        }
                    }
                    cursor.close();
                } else {
                    // There is no usable popup name, so only the dialog is closed and no popup
                    // message is sent.
                    if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                        AppUtils.progressDialog.cancel();
                    }
                }
            } else {
                // Any rlt other than SUCC sends code 9 with the server's failmsg; if failmsg is
                // absent, getString throws and code 98 is sent instead.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", object.getString("failmsg"));
                message.setData(bundle);
                message.what = 9;
                WXEntryActivity.pointsHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            AppUtils.logDebug("Date", "U1006 error--->" + e.toString());
            if (WXEntryActivity.pointsHandler != null) {
                // 98 marks a local failure: decryption, JSON parsing, a missing field or a
                // content-provider error.
                WXEntryActivity.pointsHandler.sendEmptyMessage(98);
            }
        }
    }

    @Override
    public void buildRequest() {
        try {
            // The request has the shape {code: U1006, info: {uid plus device fields},
            // certification: token encrypted with result}; the whole string is then encrypted with
            // the sysInfo key.
            JSONObject personalInfo = new JSONObject();
            personalInfo.put("code", "U1006");
            JSONObject info = new JSONObject();
            info.put("uid", UserSession.getInstance().getUserId());
            JSONObject infoObject = JsonBodyBuilder.addDeviceInfo(info, context);
            personalInfo.put("info", infoObject);
            personalInfo.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), result));
            String request = personalInfo.toString();
            request = DesCipher.encrypt(request, sysInfo.getEncKey());
            // postParams is inherited from ApiRequest; this single request field carries the whole
            // encrypted body.
            postParams.add(new BasicNameValuePair("request", request));
        } catch (Exception e) {
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // A failure while building sends code 98 and leaves postParams without a request
            // entry.
            WXEntryActivity.pointsHandler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String error) {
        // 99 separates errors reported through onError from local failures, which send 98.
        WXEntryActivity.pointsHandler.sendEmptyMessage(99);
    }

    /**
     * Accepts a single path segment only; for example p1.jpg passes, while an empty string, .. or
     * any name containing a backslash fails.
     */
    private static boolean isPlainFileName(String name) {
        return !name.isEmpty() && !name.equals(".") && !name.equals("..") && name.indexOf('\\') < 0;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
