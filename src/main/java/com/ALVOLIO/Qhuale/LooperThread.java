/*
 * Runs a thread that gives itself a Looper and then stays in its message loop until that loop
 * quits.
 */
package com.ALVOLIO.Qhuale;

import android.os.Looper;

class LooperThread extends Thread {

    final CrashHandler crashHandler;

    LooperThread(final CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void run() {
        Looper.prepare();


        Looper.loop();
    }
}
