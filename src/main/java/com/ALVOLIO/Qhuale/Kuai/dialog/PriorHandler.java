/*
 * Handles result codes for KuaiPriorDialog. Code 0 shows priorList through a new PriorAdapter.
 * Code 1 shows the server failmsg, 99 the timeout text and 98 the resolve_fail text, and each of
 * these three cancels the dialog. Because it reads KuaiPriorDialog's static fields,
 * KuaiPriorDialog.show must have run first.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.Kuai.adapter.PriorAdapter;
import com.ALVOLIO.Qhuale.R;

// Receives request results and updates the dialog
class PriorHandler extends Handler {
    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                KuaiPriorDialog.priorAdapter = new PriorAdapter(KuaiPriorDialog.context,KuaiPriorDialog.priorList);
                KuaiPriorDialog.listView.setAdapter(KuaiPriorDialog.priorAdapter);

                break;
            case 1:
                Toast.makeText(KuaiPriorDialog.context, msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                KuaiPriorDialog.dialog.cancel();
                break;

            case 99:
                Toast.makeText(KuaiPriorDialog.context, KuaiPriorDialog.context.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
                KuaiPriorDialog.dialog.cancel();
                break;

            case 98:
                Toast.makeText(KuaiPriorDialog.context, KuaiPriorDialog.context.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
                KuaiPriorDialog.dialog.cancel();
                break;

            // Any other code is ignored and leaves the dialog as it is.
            default:
                break;
        }
    }
}
