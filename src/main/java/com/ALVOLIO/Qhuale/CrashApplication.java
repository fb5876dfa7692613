package com.ALVOLIO.Qhuale;

import android.app.Application;

public class CrashApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler.getInstance().init(getApplicationContext());
    }

}
