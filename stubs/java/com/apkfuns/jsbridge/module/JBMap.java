/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) JBMap, which no registry serves: the object a page
 * script passes to a module method, read by key.
 */
package com.apkfuns.jsbridge.module;

public interface JBMap {
    String getString(String key);

    JBCallback getCallback(String key);
}
