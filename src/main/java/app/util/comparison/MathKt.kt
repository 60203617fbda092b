/*
 * Returns the largest of one or more ints; with no varargs it returns a.
 */
package app.util.comparison

internal fun max(a: Int, vararg other: Int): Int {
    var max = a
    for (e in other) max = Math.max(max, e)
    return max
}
