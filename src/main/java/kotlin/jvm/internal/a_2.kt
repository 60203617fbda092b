/*
 * Walks an array front to back, with b as the next index. Reading past the end restores b and
 * throws NoSuchElementException in place of the index exception.
 */
package kotlin.jvm.internal

private class a_2<T>(
    array: Array<T>
) : Iterator<T> {
    private val a: Array<T> = array
    private var b: Int

    init {
        b = 0
    }

    override fun hasNext(): Boolean {
        return b < a.size
    }

    override fun next(): T {
        return try {
            val array = a
            val index = b++
            val n = array[index]
            n
        } catch (ex: ArrayIndexOutOfBoundsException) {
            --b
            throw NoSuchElementException(ex.message)
        }
    }
}
