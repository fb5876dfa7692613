/*
 * Confirm button of the exit prompt. It sends a broadcast with the action finish through the
 * application context so that receivers registered for it can close, then it closes the dialog.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 退出确定点击事件监听
 *
 */
class ExitConfirmListener implements View.OnClickListener{

    private final Context context;

    ExitConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        context.getApplicationContext().sendBroadcast(new Intent("finish"));
        ExitDialog.dialog.cancel();
    }

}
