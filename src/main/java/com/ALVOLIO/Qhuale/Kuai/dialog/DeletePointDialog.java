/*
 * Shows the confirm-or-cancel dialog for deleting the bet at a given position, wiring
 * DeleteConfirmListener to the positive button and DeleteCancelListener to the negative one.
 */
package com.ALVOLIO.Qhuale.Kuai.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.ALVOLIO.Qhuale.R;

public class DeletePointDialog {

    /**
     * Shared with both listeners, which cancel it; each show call replaces it with the newest
     * dialog.
     */
    static AlertDialog dialog;
    
    public static void show(Context context, int position) {

        dialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.title_point))
                .setMessage(context.getString(R.string.delete_point))
                .setPositiveButton(context.getString(R.string.enter), new DeleteConfirmListener(position,context))
                .setNegativeButton(context.getString(R.string.cancle), new DeleteCancelListener())
                .show();
    }


}
