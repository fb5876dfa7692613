package com.ALVOLIO.Qhuale.View;

import android.content.DialogInterface;

/**
 * "enter" button of the exit dialog. The service, notifications and other screens are already
 * closed in Exit.onCreate, so only the Exit screen itself is left to finish.
 */
class ExitClickListener implements DialogInterface.OnClickListener {
    final Exit activity;

    ExitClickListener(Exit exit) {
        activity = exit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
