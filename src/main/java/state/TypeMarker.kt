/*
 * Empty abstract base whose only content is the type parameter F; TypedArrayHolder uses it as its
 * bound.
 */
package state

internal abstract class TypeMarker<F>
