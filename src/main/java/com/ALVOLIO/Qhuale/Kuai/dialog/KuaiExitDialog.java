/*
 * Asks whether to save or clear the pending bets when leaving the bet screen; the positive button
 * maps to ExitSaveListener and the negative one to ExitCleanListener.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;

public class KuaiExitDialog {

    /**
     * Kept static so ExitSaveListener can cancel it.
     */
    static AlertDialog dialog;
    
    public static void show(Context context) {

        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.exit_point_title))
                .setMessage(context.getString(R.string.exit_point_bet))
                .setPositiveButton(context.getString(R.string.save), new ExitSaveListener(context))
                .setNegativeButton(context.getString(R.string.clean), new ExitCleanListener(context))
                .show();
    }


}
