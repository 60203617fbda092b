/*
 * Declares a two-argument boolean test paired with a one-value consume callback.
 */
package callback

interface PairHandler<R> {
    fun test(first: Any, second: Any): Boolean
    fun consume(r: Any)
}
