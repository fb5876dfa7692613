/*
 * Removes one saved bet after the user confirms, keeping KuaiBetActivity's count, total text and
 * list in step with QService.kuaiBets.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.ALVOLIO.Qhuale.Kuai.View.KuaiBetActivity;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Service.QService;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final Context context;
    /**
     * Index into QService.kuaiBets fixed when the dialog was shown; removal uses it against the
     * list as it stands at click time.
     */
    private final int position;

    DeleteConfirmListener(int position, Context context) {
        this.position= position;
        this.context= context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The list is changed before notifyDataSetChanged so the adapter redraws from the
        // shortened list.
        KuaiBetActivity.total--;
        QService.kuaiBets.remove(position);
        KuaiBetActivity.totalText.setText(KuaiUtils.adjustBetCount(1,context));
        KuaiBetActivity.betAdapter.notifyDataSetChanged();
        DeletePointDialog.dialog.cancel();
    }
}
