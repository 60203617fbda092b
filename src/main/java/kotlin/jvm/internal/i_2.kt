package kotlin.jvm.internal

/**
 * Function type that also exposes an integer arity.
 */
interface i_2<R> : Function<R> {
    val arity: Int
}
