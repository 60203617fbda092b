/*
 * Comparator singleton that calls compareTo directly; reversed() returns the ReverseOrder
 * singleton.
 */
package app.util.comparison

import java.util.Comparator

internal object NaturalOrder : Comparator<Comparable<Any?>> {

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any?>> {
        return ReverseOrder
    }

}
