/*
 * Abstract Application base class whose static getInstance returns null.
 */
package com.evrafen.basic.base;

import android.app.Application;

public abstract class BaseApplication extends Application {

    public static BaseApplication getInstance() {
        return null;
    }

}
