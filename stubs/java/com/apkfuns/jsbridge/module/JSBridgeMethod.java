/*
 * Stand-in for jsbridge's (com.apkfuns.jsbridge) JSBridgeMethod, which no registry serves: marks the
 * methods of a module that page scripts may call.
 */
package com.apkfuns.jsbridge.module;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSBridgeMethod {
}
