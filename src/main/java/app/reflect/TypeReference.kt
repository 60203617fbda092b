package app.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Captures a generic type through an anonymous subclass: `object : TypeReference<List<Foo>>() {}.type`.
 */
abstract class TypeReference<T> protected constructor() {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}
