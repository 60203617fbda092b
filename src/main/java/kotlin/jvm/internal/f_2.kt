/*
 * Copies a collection's elements into arrays: a returns a new array, b fills the caller's array
 * when it is large enough. Both trust the iterator over size, growing the array when more elements
 * appear and trimming it when fewer do.
 */
@file:JvmName("f_2")

package kotlin.jvm.internal

/**
 * Shared zero-length array returned for every empty input.
 */
private val a: Array<Any?> = arrayOfNulls<Any>(0) as Array<Any?>

fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) {
        return a
    }
    val iterator: Iterator<*> = collection.iterator()
    if (!iterator.hasNext()) {
        return a
    }
    var result = arrayOfNulls<Any>(size) as Array<Any?>
    var i = 0
    while (true) {
        val j = i + 1
        result[i] = iterator.next()
        if (j >= result.size) {
            // Check for comodification.
            if (!iterator.hasNext()) return result
            // Grows by about half: j = 10 gives (31) ushr 1 = 15.
            var newSize = (3 * j + 1) ushr 1
            if (newSize <= j) {
                // overflow
                if (j >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else {
            // Check for comodification.
            if (!iterator.hasNext()) return result.copyOf(j)
        }
        i = j
    }
}


fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    var result = array
    val size = collection.size
    if (size == 0) {
        if (result.isNotEmpty()) {
            // Writing null at index 0 marks that no elements were copied.
            result[0] = null
        }
        return result
    }
    val iterator = collection.iterator()
    if (!iterator.hasNext()) {
        if (result.isNotEmpty()) {
            result[0] = null
        }
        return result
    }
    // The caller's array is reused if it holds size elements; otherwise a new array of the same
    // component type is made.
    result = if (size <= result.size) {
        result
    } else {
        java.lang.reflect.Array.newInstance(result.javaClass.componentType, size) as Array<Any?>
    }
    var i = 0
    while (true) {
        val j = i + 1
        result[i] = iterator.next()
        if (j >= result.size) {
            // Check for comodification.
            if (!iterator.hasNext()) return result
            var newSize = (3 * j + 1) ushr 1
            if (newSize <= j) {
                // overflow
                if (j >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = java.util.Arrays.copyOf(result, newSize) as Array<Any?>
        } else {
            // Check for comodification.
            if (!iterator.hasNext()) {
                // The caller's array had room left: null after the last element marks the end.
                // Three elements in a five-slot array fill indices 0 to 2, set index 3 to null and
                // leave index 4 as it was.
                if (result === array) {
                    array[j] = null
                    return array
                }
                return java.util.Arrays.copyOf(result, j) as Array<Any?>
            }
        }
        i = j
    }
}
