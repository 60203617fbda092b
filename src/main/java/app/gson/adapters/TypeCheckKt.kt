/*
 * Classifies a declared Type as a collection or array, a map, or a scalar by first reducing it to
 * a raw class; SafeResponseTypeAdapter uses these checks to choose how data is repaired.
 */
package app.gson.adapters

import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

internal fun isCollectionType(type: Type): Boolean = type.isCollectionOrArray()

internal fun isMapType(type: Type): Boolean = type.isMapRaw()

internal fun isScalarType(type: Type): Boolean = type.isScalarRaw()

private fun Type.isCollectionOrArray(): Boolean {
    val cls = rawClassOfType() ?: return false
    return Collection::class.java.isAssignableFrom(cls) || cls.isArray
}

private fun Type.isMapRaw(): Boolean {
    val cls = rawClassOfType() ?: return false
    return Map::class.java.isAssignableFrom(cls)
}

/**
 * Scalars are primitives, String, any Number subclass such as Integer or BigDecimal, and boxed
 * Boolean and Character.
 */
private fun Type.isScalarRaw(): Boolean {
    val cls = rawClassOfType() ?: return false
    return cls.isPrimitive
        || cls == String::class.java
        || Number::class.java.isAssignableFrom(cls)
        || cls == Boolean::class.javaObjectType
        || cls == Char::class.javaObjectType
}

/**
 * A wildcard reduces to its first upper bound, so ? extends Item gives Item, and a generic array
 * counts as Object[]. Type variables and any other Type give null, which makes every check false.
 */
private fun Type.rawClassOfType(): Class<*>? {
    return when (this) {
        is Class<*> -> this
        is ParameterizedType -> (rawType as? Class<*>)
        is WildcardType -> upperBounds.firstOrNull()?.rawClassOfType()
        is GenericArrayType -> Array<Any>::class.java
        else -> null
    }
}
