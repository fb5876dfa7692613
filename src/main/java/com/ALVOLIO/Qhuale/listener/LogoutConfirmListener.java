/*
 * Logout confirm. It calls delete with no selection on the information provider, stops the
 * background service, finishes the current main screen, closes the prompt and opens the login
 * screen.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

/**
 * 登出确定点击事件监听
 *
 */
class LogoutConfirmListener implements View.OnClickListener{

    private final Context context;

    LogoutConfirmListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //注销
        context.getContentResolver().delete(Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),null,null);
        context.stopService(new Intent(context, QService.class));
        // WXEntryActivity.current must be set at this point; if it is null this line throws before
        // the dialog is closed.
        WXEntryActivity.current.finish();
        LogoutDialog.dialog.cancel();

        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

}
