/*
 * Loads the user's suggestion threads with request code U1303. Each record becomes a group
 * SuggestItem appended to SuggestListActivity.groupItems, with a null placeholder appended to
 * pendingItems, so both lists keep the same length and SuggestListTask can later fill a group's
 * slot by index. listHelper gets 2 for each group added, 6 for an empty list, 3 with failmsg for a
 * non-SUCC reply, 98 on exceptions and 99 from onError.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Setting.SuggestListActivity;
import com.ALVOLIO.Qhuale.model.SuggestItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SuggestPageTask extends ApiRequest{
    public Context context;
    public String token;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String response) {
        try {
            String resStr = DesCipher.decrypt(response, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "U1303 result--->" + resStr);
            JSONObject info = (JSONObject) new JSONTokener(resStr).nextValue();
            String rlt = info.getString("rlt");
            // The dialog closes after rlt is read; earlier failures close it in the catch.
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            if(rlt.equals("SUCC")) {
                JSONArray json = info.getJSONArray("info");
                // An empty list sends 6 and adds nothing to either list.
                if(json.length()==0) {
                    SuggestListActivity.listHelper.sendEmptyMessage(6);
                } else {
                    for (int i = 0; i < json.length(); i++) {
                        JSONObject suggest = (JSONObject) json.get(i);
                        // Argument order differs from SuggestListTask: here the third is fixed at
                        // "0", pidx goes fourth, and category and cnt come from the record.
                        final SuggestItem grpItem = new SuggestItem(
                                suggest.getString("doc"),
                                suggest.getString("date"),
                                "0",
                                suggest.getString("pidx"),
                                suggest.getString("category"),
                                suggest.getString("authID"),
                                suggest.getString("fileUrl"),
                                false,
                                suggest.getString("cnt")
                        );
                        // Appending to both lists together keeps index i of groupItems and
                        // pendingItems on the same group.
                        SuggestListActivity.groupItems.add(grpItem);
                        SuggestListActivity.pendingItems.add(null);
                        // Sent once per record, so a reply of three records sends 2 three times.
                        SuggestListActivity.listHelper.sendEmptyMessage(2);
                    }
                }
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("failmsg", info.getString("failmsg"));
                msg.setData(data);
                msg.what = 3;
                SuggestListActivity.listHelper.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // Groups appended before the failure stay in both lists.
            SuggestListActivity.listHelper.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject info = new JSONObject();
            info.put("code", "U1303");
            JSONObject body = new JSONObject();
            body.put("uid", UserSession.getInstance().getUserId());
            info.put("info", JsonBodyBuilder.addDeviceInfo(body, context));
            info.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), token));

            String resultText = DesCipher.encrypt(info.toString(), sysInfo.getEncKey());
            // The single form field RequestThread posts after buildRequest returns.
            postParams.add(new BasicNameValuePair("request", resultText));
        } catch(Exception e) {
            e.printStackTrace();
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // postParams stays empty on this path.
            SuggestListActivity.listHelper.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String error) {
        // The error text is ignored; only the code 99 reaches the screen.
        SuggestListActivity.listHelper.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
