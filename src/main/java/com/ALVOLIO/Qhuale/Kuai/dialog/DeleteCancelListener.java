/*
 * Closes the delete confirmation by cancelling the dialog that DeletePointDialog.show stored most
 * recently, leaving the bets untouched.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeletePointDialog.dialog.cancel();
    }

}
