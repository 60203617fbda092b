/*
 * Wraps one shared Gson instance that turns JSON strings into objects, either by class or by a
 * reflected Type for generic targets.
 */
package app.json

import com.google.gson.Gson
import com.evrafen.basic.base.LazyValue
import java.lang.reflect.Type

class GsonUtils {

    companion object : LazyValue<GsonUtils>(::GsonUtils)

    private val gson = Gson()

    fun <T> fromJson(jsonString: String, clazz: Class<T>): T {
        return gson.fromJson(jsonString, clazz)
    }

    fun <T> fromJsonType(jsonString: String, typeOfT: Type): T {
        return gson.fromJson(jsonString, typeOfT)
    }
}
