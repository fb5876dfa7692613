package com.ALVOLIO.Qhuale.request;

import android.content.Intent;

import com.ALVOLIO.Qhuale.config.AppConfig;

import java.io.IOException;
import java.security.Security;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

class RequestThread extends Thread {
    final ApiRequest owner;

    RequestThread(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Set once this thread has taken the reply, so only its failure is reported here
        boolean answered = false;
        try {
            owner.running = true;
            // Create http client object to send request to server
            Security.setProperty("networkaddress.cache.ttl", "5");

            HttpClient client = new DefaultHttpClient();
            HttpParams httpParameters = client.getParams();

            // Create Request to server and get response
            HttpPost post = new HttpPost(owner.getUrl());
            //Connection timeout in milliseconds
            HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
            //Socket timeout in milliseconds
            HttpConnectionParams.setSoTimeout(httpParameters, 10000);

            owner.buildRequest();
            post.setEntity(new UrlEncodedFormEntity(owner.postParams, "UTF-8"));

            // Reports a timeout if the request is still running after 5 seconds
            Timer timer = new Timer();
            timer.schedule(new TimeoutTask(this), 5000);

            HttpResponse response = client.execute(post);
            timer.cancel();
            // A reply that comes after the timeout was reported is dropped
            if(!owner.stopRunning()) {
                return;
            }
            answered = true;
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String result = EntityUtils.toString(response.getEntity());
                // The server answered FAIL|99: tell the app to exit
                if(result.contains("FAIL|99")) {
                    Intent intent = new Intent("com.Qhuale.exit");
                    owner.getContext().sendBroadcast(intent);
                }
                AppConfig.lastRequestFailed = false;
                owner.onResponse(result);
            } else {
                owner.onError("Time out");
            }
        } catch(IOException e) {
            e.printStackTrace();
            AppConfig.lastRequestFailed = true;
            // Before a reply the 5 s TimeoutTask reports the failure; it may already have
            if(answered) {
                owner.onError(e.toString());
            }
        }
    }
}
