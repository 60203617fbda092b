package com.qualedex.component.app;

import android.app.Application;

import message.MessageSender;

/**
 * Application base of the component framework: keeps the running instance and hands the
 * application context and the configuration built by the subclass to AppGlobals.
 */
public abstract class FrameApplication extends Application {

    private static FrameApplication sInstance;

    private final MessageSender messageSender = new MessageSender();

    /** Null until the application has been created. */
    public static FrameApplication getInstance() {
        return sInstance;
    }

    /** Builds the framework configuration; called once from onCreate. */
    public abstract AppConfig onBuildFrameConfiguration();

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        AppGlobals.init(this, onBuildFrameConfiguration());
        com.evrafen.basic.base.AppGlobals.init(this, null, () -> messageSender, null, null, null);
    }
}
