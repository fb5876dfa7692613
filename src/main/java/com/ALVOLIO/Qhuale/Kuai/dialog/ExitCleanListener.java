/*
 * Handles the clean choice on leaving the bet screen. It opens KuaiMainActivity, finishes the
 * current KuaiBetActivity, then empties QService.kuaiBets and resets KuaiUtils.betCount to zero,
 * so no pending bets remain.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Service.QService;

class ExitCleanListener implements DialogInterface.OnClickListener {

    private final Context context;

    ExitCleanListener(Context context) {
        this.context= context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(context,KuaiMainActivity.class));
        KuaiBetActivity.instance.finish();
        // Clearing the shared list is what separates this choice from ExitSaveListener.
        QService.kuaiBets.clear();
        KuaiUtils.betCount = 0;
    }
}
