/*
 * Empty final class with no members; it cannot be extended.
 */
package com.qualedex.component.app;

public final class BaseConstants {
}
