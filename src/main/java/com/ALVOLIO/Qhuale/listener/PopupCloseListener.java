/*
 * Close button of the login popup; it cancels the dialog that PopupDialog last built.
 */
package com.ALVOLIO.Qhuale.listener;

import android.view.View;

/**
 * 关闭点击事件监听
 *
 */
class PopupCloseListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        PopupDialog.popupDialog.cancel();
    }

}
