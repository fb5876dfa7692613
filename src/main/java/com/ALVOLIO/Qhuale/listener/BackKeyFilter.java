/*
 * Key listener that consumes the first Back press (repeat count zero) so the dialog does not
 * handle it; every other key event passes through.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 按键监听
 *
 */
class BackKeyFilter implements DialogInterface.OnKeyListener{

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
            return true;
        }else{
            return false; //默认返回 false
        }
    }

}
