/*
 * Cancel button of the exit prompt; it closes the dialog that ExitDialog last opened.
 */
package com.ALVOLIO.Qhuale.listener;

import android.view.View;

/**
 * 退出取消点击事件监听
 *
 */
class ExitCancelListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        ExitDialog.dialog.cancel();

    }

}
