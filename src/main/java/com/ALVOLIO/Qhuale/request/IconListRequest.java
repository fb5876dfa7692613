/*
 * Loads the list of interest toggles and their on and off icons, rebuilding QService.interests
 * from the reply. buildRequest sends a U1080 request holding only device info, with the token
 * certified by the system key. onResponse swaps in an empty list before parsing, then for each
 * entry starts two FileDownloadTask downloads into the temp directory and appends a ToggleItem
 * naming both icons by file name. Errors are only logged: a parse error leaves interests empty or
 * partly filled, while onError does nothing and leaves the list as it was.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.ToggleItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IconListRequest extends ApiRequest {

    public Context context;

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
        // 防止重复添加
        QService.interests = new ArrayList<ToggleItem>();
        try {
            String result = DesCipher.decrypt(responseText, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "U1080 result--->" + result);
            JSONObject dataJson = (JSONObject) (new JSONTokener(result)).nextValue();
            // Only a SUCC reply fills the list; any other rlt leaves interests empty.
            if (dataJson.getString("rlt").equals("SUCC")) {
                JSONArray infoArray = dataJson.getJSONArray("info");
                for (int i = 0; i < infoArray.length(); i++) {
                    JSONObject jReadings = (JSONObject) infoArray.get(i);
                    // The file name is the text after the last slash, so a URL ending in
                    // /icons/a_on.png is saved as tempDir/a_on.png and stored as a_on.png.
                    String[] onImageSplit = jReadings.getString("onimg").split("/");
                    String onFileName = onImageSplit[onImageSplit.length - 1];
                    // 下载两张图片
                    FileDownloadTask myTask = new FileDownloadTask();
                    myTask.url = jReadings.getString("onimg");
                    myTask.savePath = FilePaths.tempDir + "/" + onFileName;
                    myTask.start();

                    String[] offImageSplit = jReadings.getString("offimg").split("/");
                    String offFileName = offImageSplit[offImageSplit.length - 1];

                    FileDownloadTask myTaskTwo = new FileDownloadTask();
                    myTaskTwo.url = jReadings.getString("offimg");
                    myTaskTwo.savePath = FilePaths.tempDir + "/" + offFileName;
                    // Only the off-icon task of the last entry gets action modify, so a non-empty
                    // list marks exactly one task and an empty one marks none.
                    if ((i + 1) == infoArray.length()) {
                        myTaskTwo.action = "modify";
                    }
                    myTaskTwo.start();

                    // Items hold bare file names rather than paths, and every new toggle starts
                    // with false.
                    ToggleItem item = new ToggleItem(jReadings.getString("idx"), jReadings.getString("name"), onFileName, offFileName, false);
                    if (QService.interests != null) {
                        QService.interests.add(item);
                    }
                }
            }
        } catch (Exception e) {
            AppUtils.logDebug("Date", "U1080 error--->" + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject reqObj = new JSONObject();
            // Operation code for the icon list on the shared interface URL.
            reqObj.put("code", "U1080");

            // No uid is sent; info carries only what addDeviceInfo adds to an empty object.
            reqObj.put("info", JsonBodyBuilder.addDeviceInfo(new JSONObject(), context));
            // 身份认证信息
            reqObj.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), sysInfo.getEncKey()));
            // The certification uses the system key rather than a password field as the other two
            // requests do, and the whole body is then encrypted again with that same key.
            String requestStr = DesCipher.encrypt(reqObj.toString(), sysInfo.getEncKey());
            postParams.add(new BasicNameValuePair("request", requestStr));
        } catch (Exception error) {
            // A build error is only printed, leaving postParams without a request entry.
            error.printStackTrace();
        }
    }

    @Override
    public void onError(String errorMessage) {

    }
}
