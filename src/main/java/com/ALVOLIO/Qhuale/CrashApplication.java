package com.ALVOLIO.Qhuale;

import android.app.Application;

import com.ALVOLIO.Qhuale.config.FilePaths;

public class CrashApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        FilePaths.init(getApplicationContext());
        CrashHandler.getInstance().init(getApplicationContext());
    }

}
