/*
 * Handles the messages that report the outcome of TodayActivity's network request on the thread
 * whose looper the handler was built on, choosing a reaction by msg.what. Codes 98 and 99 report a
 * parse failure and a timeout, 0 delivers the loaded data into TodayActivity's views, and 1 shows
 * the failure text carried in the message. The timeout path closes the progress dialog shared
 * through AppUtils and opens NetworkActivity unless one is already alive.
 */
package com.ALVOLIO.Qhuale.View.Options;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.View.NetworkActivity;
import com.ALVOLIO.Qhuale.adapter.TodayAdapter;

public class TodayHandler extends Handler {
    /**
     * The activity whose views are updated; messages must only arrive while its views exist.
     */
    final TodayActivity activity;

    public TodayHandler(TodayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 98:
                // response could not be parsed
                Toast.makeText(activity, activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
                break;
            case 99:
                // request timed out
                if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.cancel();
                }
                Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
                // NetworkActivity.instance is non-null while one is open, so repeated timeouts do
                // not stack several copies.
                if (NetworkActivity.instance == null) {
                    activity.startActivity(new Intent(activity, NetworkActivity.class));
                }
                break;
            case 0:
                // The point total travels in the message bundle under "sum_point", while the list
                // rows are read from the static TodayActivity.contentList, which must already be
                // filled when message 0 is handled.
                activity.pointView.setText(msg.getData().getString("sum_point"));
                activity.listView.setAdapter(new TodayAdapter(activity, TodayActivity.contentList));
                if (AppUtils.progressDialog.isShowing()) {
                    AppUtils.progressDialog.cancel();
                }
                break;
            case 1:
                // 获取积分额度失败
                Toast.makeText(activity, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
