/*
 * Shows the exit confirmation in an AlertDialog using the exit layout. Its two buttons are wired
 * to listeners that reach the dialog through the static field. Each call replaces the stored
 * dialog, so the listeners always act on the most recent one.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ALVOLIO.Qhuale.R;

/**
 * 退出提示窗口<br />
 *
 */
public class ExitDialog {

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
     * 显示退出提示
     *
     * @param context
     */
    public static void showExitDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.exit,
                null);

        dialog = new Dialog(context, R.style.dialog);
        dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        // The content is set after show because an AlertDialog installs its own content when shown
        // and would otherwise replace this layout.
        dialog.getWindow().setContentView(layout);
        enterButton = (LinearLayout) layout.findViewById(R.id.enter);
        cancelButton = (LinearLayout) layout.findViewById(R.id.cancle);

        cancelButton.setOnClickListener(new ExitCancelListener());
        enterButton.setOnClickListener(new ExitConfirmListener(context));

    }
}
