/*
 * Handles the save choice on leaving the bet screen. It opens KuaiMainActivity and finishes
 * KuaiBetActivity but leaves QService.kuaiBets untouched, so the pending bets stay in the shared
 * list.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

class ExitSaveListener implements DialogInterface.OnClickListener {

    private final Context context;
    ExitSaveListener(Context context) {
        this.context= context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(context,KuaiMainActivity.class));
        KuaiBetActivity.instance.finish();
        KuaiExitDialog.dialog.cancel();
        // Only the bet counter is reset; the bet list itself is kept.
        KuaiUtils.betCount = 0;
    }
}
