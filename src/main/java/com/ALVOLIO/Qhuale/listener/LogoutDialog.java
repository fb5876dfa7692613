/*
 * Shows the logout prompt by reusing the exit layout with its message replaced by the logout text.
 * Confirm and cancel are wired to the logout listeners, which close it through the static dialog
 * field.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;

/**
 * 登出提示窗口<br />
 *
 */
public class LogoutDialog {

    /**
     * 对话框
     */
    static Dialog dialog;

    /**
     * 确定按钮
     */
    private static LinearLayout enterButton;

    /**
     * 取消按钮
     */
    private static LinearLayout cancelButton;

    /**
     * 信息文本
     */
    private static TextView contentText;

    /**
     * 显示登出提示
     *
     * @param context
     */
    public static void showLogoutDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.exit,
                null);

        dialog = new Dialog(context, R.style.dialog);
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // The content is set after show so that the AlertDialog does not replace it. The views are
        // then looked up inside this layout.
        dialog.getWindow().setContentView(layout);
        contentText = (TextView) layout.findViewById(R.id.content);
        enterButton = (LinearLayout) layout.findViewById(R.id.enter);
        cancelButton = (LinearLayout) layout.findViewById(R.id.cancle);
        // Replacing the shared layout's text is what turns the exit layout into the logout prompt.
        contentText.setText(context.getString(R.string.options_logout_point));

        cancelButton.setOnClickListener(new LogoutCancelListener());
        enterButton.setOnClickListener(new LogoutConfirmListener(context));

    }
}
