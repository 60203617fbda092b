/*
 * Uses the class's fully qualified name as a key; the name is null for local and anonymous
 * classes.
 */
package scope

import kotlin.reflect.KClass

fun <T : Any> KClass<T>.getTypeKey(): String? = qualifiedName
