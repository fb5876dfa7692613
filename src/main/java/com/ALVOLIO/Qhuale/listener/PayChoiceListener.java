/*
 * Handles a pick in the bank list. It shows the chosen name on the application screen and stores
 * its one-based number as a string, so index 0 becomes "1". It then closes the dialog.
 */
package com.ALVOLIO.Qhuale.listener;

import android.content.DialogInterface;

import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;

/**
 * 收款银行选择监听
 *
 */
class PayChoiceListener implements DialogInterface.OnClickListener{

    @Override
    public void onClick(DialogInterface dialog, int which) {
        for(int i=0;i<ApplicationActivity.payTypes.length;i++){
            if(i == which){
                ApplicationActivity.bankNameView.setText(ApplicationActivity.payTypes[which]);
                ApplicationActivity.payType = String.valueOf(i + 1);
            }
        }

        PayDialog.payDialog.cancel();
    }

}
