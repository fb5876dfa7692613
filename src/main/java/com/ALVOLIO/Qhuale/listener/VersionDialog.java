/*
 * Shows the update prompt with the installed and new versions, the release date and scrollable
 * notes. Confirm starts the apk download through DownloadClickListener. If hideCloseButton is "1",
 * the cancel button is removed, leaving only the download button.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * 版本提示窗口<br />
 *
 */
public class VersionDialog {

    /**
     * 对话框
     */
    public static Dialog versionDialog;

    /**
     * 显示旧版本文本
     */
    private static TextView oldVersionText;

    /**
     * 显示新版本文本
     */
    private static TextView newVersionText;

    /**
     * 发布时间文本
     */
    private static TextView timeText;

    /**
     * 确定按钮
     */
    private static LinearLayout enterButton;

    /**
     * 内容文本
     */
    private static TextView contentText;

    /**
     * 取消按钮
     */
    private static LinearLayout cancelButton;

    /**
     * 显示版本更新提示
     *
     * @param context
     */
    public static void showVersionDialog(Context context,String release_time,String current_appversion,String description,
                                         String hideCloseButton,String bin_url) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.versiondialog,
                null);
        BackKeyFilter keyFilter = new BackKeyFilter();
        versionDialog = new Dialog(context, R.style.dialog);

        versionDialog = new AlertDialog.Builder(context).create();
        versionDialog.show();
        versionDialog.getWindow().setContentView(layout);
        // BackKeyFilter consumes the first Back press, and setCancelable(false) stops Back or
        // outside touches from cancelling the dialog.
        versionDialog.setOnKeyListener(keyFilter);
        versionDialog.setCancelable(false);

        oldVersionText = (TextView) layout.findViewById(R.id.old_text);
        newVersionText = (TextView) layout.findViewById(R.id.new_text);
        timeText = (TextView) layout.findViewById(R.id.time_text);
        contentText = (TextView) layout.findViewById(R.id.text_content);
        enterButton = (LinearLayout) layout.findViewById(R.id.enter);
        cancelButton = (LinearLayout) layout.findViewById(R.id.cancle);

        // Shows at most the first 10 characters; shorter values are shown whole. A null
        // release_time throws here.
        String date = release_time;
        if(date.length() > 10)
            date = date.substring(0, 10);
        oldVersionText.setText(AppConfig.appVersion);
        newVersionText.setText(current_appversion);
        timeText.setText(date);
        contentText.setText(description);
        // ScrollingMovementMethod lets long notes scroll inside the text view instead of being cut
        // off.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The comparison is by string, so only exactly "1" hides cancel. A null value throws here.
        if(hideCloseButton.equals("1")){
            cancelButton.setVisibility(View.GONE);
        }

        enterButton.setOnClickListener(new DownloadClickListener(context,bin_url));
        cancelButton.setOnClickListener(new DismissAndFinishListener());

    }
}
