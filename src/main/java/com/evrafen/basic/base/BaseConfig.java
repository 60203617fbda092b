/*
 * Final class that declares no fields, methods or constructors.
 */
package com.evrafen.basic.base;

public final class BaseConfig {
}
