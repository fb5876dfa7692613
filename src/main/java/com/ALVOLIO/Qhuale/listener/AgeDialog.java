/*
 * Opens a single-choice list built from the age array, with checkedItem preselected. The dialog is
 * kept in a static field so that AgeChoiceListener can cancel it after a pick.
 */
package com.ALVOLIO.Qhuale.listener;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;

/**
 * 选择对话框
 *
 */
public class AgeDialog {

    /**
     * 对话框
     */
    static AlertDialog ageDialog;

    /**
     * 显示选择对话框
     *
     * @param context
     */
    public static void showAgeDialog(Context context,int checkedItem) {
        ageDialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(R.array.age, checkedItem,new AgeChoiceListener())
                .show();
    }
}
