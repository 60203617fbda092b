/*
 * Declares a final class whose body is completely empty here.
 */
package com.qualedex.application.view;

public final class ViewUtils {
}
