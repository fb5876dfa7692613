/*
 * Opens the bank single-choice list, preselecting the entry whose text equals the name already
 * shown. If several entries match, the last one wins.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.Options.ApplicationActivity;

/**
 * 收款银行对话框
 *
 */
public class PayDialog {

    /**
     * 对话框
     */
    static AlertDialog payDialog;

    /**
     * 显示收款银行选择对话框
     *
     * @param context
     */
    public static void showPayDialog(Context context) {
        // Stays at the first entry when the shown text matches no pay type.
        int index = 0;
        for(int i=0;i<ApplicationActivity.payTypes.length;i++){
            if(ApplicationActivity.bankNameView.getText().toString().equals(ApplicationActivity.payTypes[i])){
                index = i;
            }
        }

        // Stored statically so that PayChoiceListener can cancel it after a choice.
        payDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(R.array.pay, index ,new PayChoiceListener())
                .show();
    }
}
