package com.obtenor.office.reader.support;

import android.app.Application;

/**
 * The application: it creates the app-open ad manager once for the process.
 */
public class App extends Application {
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager(this);
    }
}
