package com.ALVOLIO.Qhuale.listener;

import android.view.View;

import com.ALVOLIO.Qhuale.View.AD.SelectActivity;

/**
 * "Later" button of the version dialog: closes the version dialog and the transparent SelectActivity that may host it.
 *
 */
class DismissAndFinishListener implements View.OnClickListener{

    @Override
    public void onClick(View v) {
        VersionDialog.versionDialog.cancel();
        if (SelectActivity.instance != null) {
            SelectActivity.instance.finish();
        }
    }
}
