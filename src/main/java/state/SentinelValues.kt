/*
 * Holds three shared NamedSymbol markers, labelled NULL, UNINITIALIZED and DONE, which Java sees
 * as plain static fields through @JvmField.
 */
package state

import symbol.NamedSymbol

@Suppress("ObjectPropertyName")
internal object SentinelValues {
    @JvmField
    val NULL_SENTINEL = NamedSymbol("NULL")
    @JvmField
    val UNINITIALIZED_SENTINEL = NamedSymbol("UNINITIALIZED")
    @JvmField
    val DONE_SENTINEL = NamedSymbol("DONE")
}
