/*
 * Keeps the application context and the base configuration in static fields; each init call
 * overwrites both.
 */
package com.qualedex.component.app;

import android.content.Context;

/**
 * 全局
 *
 */
public class AppGlobals {

    private static Context appContext;
    private static AppConfig config;

    public static void init(Context application, AppConfig appConfig) {
        appContext = application;
        config = appConfig;
    }
}
