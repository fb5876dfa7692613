/*
 * Don't-show-again button. It sets the popup's Display flag to N in the LoginPopup session and in
 * the popup provider row whose idx matches, then closes the popup.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.ALVOLIO.Qhuale.model.LoginPopup;

/**
 * 不再显示点击事件监听
 *
 */
class PopupNoShowListener implements View.OnClickListener{

    private final Context context;

    PopupNoShowListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // The session copy is changed first, so it reads N even if the provider update matches no
        // row.
        LoginPopup.getInstance().setDisplay("N");
        ContentValues values = new ContentValues();
        values.put("Display", "N");
        context.getContentResolver().update(Uri.parse("content://com.Qhuale.ContentProvider_Pupop"),values,"idx=?",new String[]{ String.valueOf(LoginPopup.getInstance().getIdx()) });

        PopupDialog.popupDialog.cancel();
    }
}
