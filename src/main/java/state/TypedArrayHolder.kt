/*
 * Gives subclasses read access to an array of TypeMarker subtypes; the array starts null and can
 * be assigned only inside this class.
 */
package state

internal abstract class TypedArrayHolder<S : TypeMarker<*>>  {
    protected var items: Array<S>? = null
        private set
}
