/*
 * Runs once from RequestThread's timer and reports a timeout only if no reply has ended the
 * request.
 */
package com.ALVOLIO.Qhuale.request;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final RequestThread thread;

    TimeoutTask(RequestThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if(thread.owner.stopRunning()) {
            thread.owner.onError("Time out");
        }
    }
}
