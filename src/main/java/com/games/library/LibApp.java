package com.games.library;

import android.app.Application;
import android.content.Context;

import com.games.library.utils.java.Prefs;

/**
 * Base Application of the library: keeps the application context for the library helpers and
 * prepares Prefs before any screen asks for it.
 */
public class LibApp extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Prefs.getInstance().init(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
