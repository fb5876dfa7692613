package com.ALVOLIO.Qhuale;

import android.app.Application;

import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.UUID;

public class CrashApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        FilePaths.init(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
        // No response ever sends the device token (the certification plain text), so the app makes its own
        // when it starts; the splash puts a stored one in its place, and the Info row keeps it as DeviceId.
        if (UserSession.getInstance().getToken().length() == 0) {
            UserSession.getInstance().setToken(UUID.randomUUID().toString());
        }
    }

}
