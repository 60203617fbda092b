/*
 * Declares an empty public final class with no members.
 */
package com.qualedex.application.widget;

public final class WidgetConstantsB {}
