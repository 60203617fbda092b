/*
 * Declares an empty final class with no members or behavior.
 */
package com.qualedex.component.widget;

public final class WidgetMarker {
}
