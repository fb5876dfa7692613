/*
 * Cancel button of the logout prompt; it closes the dialog that LogoutDialog last opened.
 */
package com.ALVOLIO.Qhuale.listener;

import android.view.View;

/**
 * 登出取消点击事件监听
 *
 */
class LogoutCancelListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        LogoutDialog.dialog.cancel();

    }

}
