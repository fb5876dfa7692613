/*
 * Closes the activity it was built with when it receives a broadcast whose action is exactly
 * finish; intents with any other action are ignored.
 */
package com.ALVOLIO.Qhuale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishBroadcastReceiver extends BroadcastReceiver {

    final BaseActivity activity;

    FinishBroadcastReceiver(final BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("finish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
