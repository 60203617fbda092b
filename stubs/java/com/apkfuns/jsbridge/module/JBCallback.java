/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) JBCallback, which no registry serves: a script
 * function handed to a module method, called back with the result.
 */
package com.apkfuns.jsbridge.module;

public interface JBCallback {
    void apply(Object... args);
}
