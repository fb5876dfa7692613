/*
 * Update button action. It shows a wait dialog, then starts an ApkDownloadThread for the given URL
 * under the fixed file name Qhuale.apk. The thread is configured through its fields before start
 * is called.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.Context;
import android.view.View;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.ApkDownloadThread;
import com.ALVOLIO.Qhuale.Tools.AppUtils;

/**
 * 下载点击事件监听
 *
 */
class DownloadClickListener implements View.OnClickListener{

    private final Context context;

    private final String url;

    DownloadClickListener(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        AppUtils.showProgressDialog(context, context.getString(R.string.please_wait), false);
        ApkDownloadThread download = new ApkDownloadThread();
        download.context = context;
        download.url = this.url;
        download.fileName = "Qhuale.apk";
        download.start();
    }

}
