/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) JsStaticModule, which no registry serves: the base of
 * a module whose @JSBridgeMethod methods page scripts call. The bridge that loads modules into a
 * WebView gives the module its context; the app registers no module with such a bridge.
 */
package com.apkfuns.jsbridge.module;

import android.content.Context;

public abstract class JsStaticModule {

    Context context;

    /** The context of the WebView the module serves; null until the bridge has loaded the module. */
    public Context getContext() {
        return context;
    }
}
