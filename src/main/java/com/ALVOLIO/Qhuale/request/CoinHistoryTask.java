/*
 * Fetches the user's coin history with request code U1108 for CoinContentActivity. buildRequest
 * packs the user id, device info and a certification value into JSON, encrypts it and adds it as
 * the form field request; RequestThread posts it and hands the reply to onResponse. onResponse
 * decrypts the reply, appends a ContentItem per record to CoinContentActivity.contentList and
 * sends contentLoader message 0 with sum and memo. A non-SUCC reply sends 1 with failmsg, an
 * exception sends 98 and onError sends 99. The context and token fields must be set before start.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.DesCipher;
import com.ALVOLIO.Qhuale.Tools.JsonBodyBuilder;
import com.ALVOLIO.Qhuale.View.Options.CoinContentActivity;
import com.ALVOLIO.Qhuale.model.ContentItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.alvolio.module.sysInfo;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CoinHistoryTask extends ApiRequest{
    /**
     * Needed by getString in onResponse and passed to addDeviceInfo; if it is null, a reply
     * holding records ends in message 98.
     */
    public Context context;
    /**
     * Passed as the second argument of DesCipher.encrypt for certification, the place where
     * sysInfo.getEncKey() goes for the full body.
     */
    public String token;

    @Override
    public String getUrl() {
        return "http://api.service.example/interface.php";
    }

    @Override
    public void onResponse(String response) {
        try {
            // The whole reply body is ciphertext, decrypted with the same sysInfo key buildRequest
            // encrypted with.
            String resStr = DesCipher.decrypt(response, sysInfo.getEncKey());
            AppUtils.logDebug("Date", "U1108 result--->" + resStr);
            // The dialog is closed before parsing, so it goes away on both the SUCC and the
            // failure path.
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // The cast throws if the top-level value is not an object, such as a bare string, and
            // the catch turns that into 98.
            JSONObject content = (JSONObject) new JSONTokener(resStr).nextValue();
            String rlt = content.getString("rlt");
            if(rlt.equals("SUCC")) {
                JSONArray json = content.getJSONArray("info");
                String state = "";
                // memo is not reset per record, so it ends with the memo of the last record whose
                // status is outside 0, 1 and 2, or stays empty.
                String memo = "";
                for (int i = 0; i < json.length(); i++) {
                    JSONObject record = (JSONObject) json.get(i);
                    // Status 0, 1 and 2 map to the Submit, Audit and Grant strings; any other
                    // value, such as 3, gives Account_error and also reads memo.
                    if(record.getString("status").equals("0"))
                        state = context.getString(R.string.Submit);
                    else if(record.getString("status").equals("1"))
                        state = context.getString(R.string.Audit);
                    else if(record.getString("status").equals("2")) {
                        state = context.getString(R.string.Grant);
                    } else {
                        state = context.getString(R.string.Account_error);
                        memo = record.getString("memo");
                    }
                    ContentItem cont = null;
                    // An adate of exactly "0" is shown as "-"; rdate keeps its first ten
                    // characters, and a shorter rdate throws and ends in 98.
                    if(record.getString("adate").equals("0"))
                        cont = new ContentItem(state, record.getString("rdate").substring(0,10), record.getString("coin"), "-");
                    else
                        cont = new ContentItem(state, record.getString("rdate").substring(0,10), record.getString("coin"), record.getString("adate"));
                    // Records go into the shared static list in reply order; nothing here clears
                    // it first.
                    CoinContentActivity.contentList.add(cont);
                }
                // sum is read after the loop, so if it is missing the records already added stay
                // in contentList while 98 is sent.
                String sum_point = content.getString("sum");
                final Message msg = new Message();
                msg.what = 0;
                Bundle data = new Bundle();
                data.putString("sum_point", sum_point);
                data.putString("memo", memo);
                msg.setData(data);
                CoinContentActivity.contentLoader.sendMessage(msg);
            } else {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("failmsg", content.getString("failmsg"));
                msg.setData(data);
                msg.what = 1;
                CoinContentActivity.contentLoader.sendMessage(msg);
            }
        } catch (Exception e) {
            AppUtils.logDebug("Date", "U1108 error--->" + e.toString());
            e.printStackTrace();
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // Any decrypt, key or cast failure lands here, possibly after some records were
            // already appended.
            CoinContentActivity.contentLoader.sendEmptyMessage(98);
        }
    }

    @Override
    public void buildRequest() {
        try {
            JSONObject info = new JSONObject();
            info.put("code", "U1108");
            JSONObject body = new JSONObject();
            body.put("uid", UserSession.getInstance().getUserId());
            info.put("info", JsonBodyBuilder.addDeviceInfo(body, context));
            // The session token is encrypted with this task's token field as the second argument.
            info.put("certification", DesCipher.encrypt(UserSession.getInstance().getToken(), token));

            String resultText = DesCipher.encrypt(info.toString(), sysInfo.getEncKey());
            // RequestThread form-encodes postParams right after buildRequest returns, so this
            // single field is the whole POST body.
            postParams.add(new BasicNameValuePair("request", resultText));
        } catch(Exception e) {
            e.printStackTrace();
            if(AppUtils.progressDialog!=null && AppUtils.progressDialog.isShowing()) {
                AppUtils.progressDialog.cancel();
            }
            // On failure nothing is added to postParams.
            CoinContentActivity.contentLoader.sendEmptyMessage(98);
        }
    }

    @Override
    public void onError(String error) {
        // The error text is ignored; this runs for a non-200 status, an IO failure after the
        // reply, or the 5 second timeout.
        CoinContentActivity.contentLoader.sendEmptyMessage(99);
    }

    @Override
    public Context getContext() {
        return this.context;
    }
}
