package app.util.comparison

fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Identical references, including both null, are equal; null sorts before any non-null value.
    if (a === b) {
        return 0
    }
    if (a == null) {
        return -1
    }
    if (b == null) {
        return 1
    }
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<Any?>).compareTo(b)
}

/** Returns a comparator that orders [Comparable] values in their natural order. */
fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrder as Comparator<T>
}
