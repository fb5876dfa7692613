/*
 * Base for one-shot POST requests: subclasses give the URL, fill postParams in buildRequest and
 * handle onResponse or onError, while the RequestThread made here does the network work.
 */
package com.ALVOLIO.Qhuale.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class ApiRequest {
    public List postParams;
    boolean running = false;
    private Thread worker;

    public ApiRequest() {
        postParams= new ArrayList<NameValuePair>();
        worker = new RequestThread(this);
    }

    public abstract String getUrl();
    public abstract void onResponse(String response);
    public abstract void buildRequest();
    public abstract void onError(String error);
    public abstract Context getContext();

    /**
     * The worker is one Thread, so start works once per instance; a second call throws.
     */
    public void start() {
        worker.start();
    }

    // Ends the request once: true only for the first caller (the reply or the timeout)
    synchronized boolean stopRunning() {
        boolean wasRunning = running;
        running = false;
        return wasRunning;
    }
}
