/*
 * Fetches the A1006 app list for the signed-in user and marks each offered app as installed or not
 * by checking the device's package list. buildRequest puts the user id and device info together
 * with a token encrypted under certificationKey. It then encrypts the whole JSON under
 * sysInfo.getEncKey() and adds it to the inherited postParams as "request". onResponse reverses
 * that encryption, builds AppEntry items and hands them to ApkListActivity through its static
 * apkItems field and handler. Handler codes are 0 for list ready, 2 for a server failure with a
 * failmsg bundle, 98 for a local exception and 99 from onError.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.model.AppEntry;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ApkListRequest extends ApiRequest {
    /**
     * Scratch slot for the entry being built in onResponse; after the loop it still holds the last
     * entry added.
     */
    private AppEntry appEntry;
    /**
     * Both context and certificationKey are read by buildRequest, and context also by onResponse,
     * so callers set them before the request runs.
     */
    public Context context;
    public String certificationKey;

    @Override
    public String getUrl() {
        return "http://api.adservice.example/interface.php";
    }

    @Override
    public void onResponse(String response) {
        try {
            String decrypted = DesCipher.decrypt(response, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "A1006 result--->" + decrypted);
            // Closed before parsing, so the dialog goes away on every reply that decrypts; the
            // catch closes it when decryption or parsing throws.
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            JSONObject responseJson = (JSONObject) new JSONTokener(decrypted).nextValue();
            String rlt = responseJson.getString("rlt");
            AppUtils.logDebug("Date", "A1006 rlt--->" + rlt);
            // Any rlt other than SUCC takes the failure branch, which reads failmsg; a reply
            // missing that key falls to the catch and sends 98 instead of 2.
            if (rlt.equals("SUCC")) {
                // Filled apart and handed over whole: the shown adapter keeps its list until the screen takes this one
                ArrayList apkItems = new ArrayList();
                // Flags 0 asks only for basic package data, which still includes the versionName
                // and versionCode used below.
                List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
                JSONArray infoArray = responseJson.getJSONArray("info");
                for (int i = 0; i < infoArray.length(); ++i) {
                    JSONObject item = (JSONObject) infoArray.get(i);
                    // An entry is flagged "N" until an installed package matches its package name, then "Y"
                    appEntry = new AppEntry(item.getString("cpiappname"), item.getString("idx"), item.getString("cpicomname").trim(), "", 0, null, "N");
                    // The work is info entries times installed packages, and every package name is
                    // logged on each pass.
                    for (int j = 0; j < packages.size(); ++j) {
                        PackageInfo packageInfo = packages.get(j);
                        AppUtils.logDebug("Date", "A1006 packageInfo.packageName--->" + packageInfo.packageName);
                        // Substring match: an offered name com.example.game also matches an
                        // installed com.example.game.hd, and the break makes the first matching
                        // package win.
                        if (packageInfo.packageName.contains(item.getString("cpicomname"))) {
                            // Only a match loads the icon and version, so unmatched entries keep
                            // an empty version, 0 and a null icon.
                            appEntry = new AppEntry(item.getString("cpiappname"), item.getString("idx"), item.getString("cpicomname").trim(), packageInfo.versionName, packageInfo.versionCode, packageInfo.applicationInfo.loadIcon(context.getPackageManager()), "Y");
                            break;
                        }

                    }
                    apkItems.add(appEntry);
                }
                // Assigned before the message so the screen finds the new list when it handles
                // code 0.
                ApkListActivity.apkItems = apkItems;
                ApkListActivity.handler.sendEmptyMessage(0);
            } else {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("failmsg", responseJson.getString("failmsg"));
                message.setData(bundle);
                message.what = 2;
                ApkListActivity.handler.sendMessage(message);
            }
        } catch (Exception e) {
            AppUtils.logDebug("Date", "A1006 error--->" + e.toString());
            e.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // 98 keeps local failures apart from the 99 that onError sends on the same handler.
            ApkListActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("code", "A1006");
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", UserSession.getInstance().getUserId());
            // The object returned by addDeviceInfo, not infoJson itself, is what goes under info.
            requestJson.put("info", JsonBodyBuilder.addDeviceInfo(infoJson, context));
            // The token is encrypted with certificationKey, while the whole payload below uses
            // sysInfo.getEncKey(), the same key onResponse decrypts with.
            String certification = DesCipher.encrypt(UserSession.getInstance().getToken(), certificationKey);
            requestJson.put("certification", certification);
            String encrypted = DesCipher.encrypt(requestJson.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", encrypted));
            AppUtils.logDebug("Date", "A1006 info--->" + requestJson.toString());
        } catch (Exception exception) {
            exception.printStackTrace();
            if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // A failure before the add leaves postParams without a request entry, and the screen
            // hears of it only through 98.
            ApkListActivity.handler.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String errorMessage) {
        ApkListActivity.handler.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return context;
    }
}
