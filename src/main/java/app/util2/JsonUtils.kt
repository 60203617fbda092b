package app.util2

import com.google.gson.Gson
import com.google.gson.JsonParser

/**
 * Gson helpers for the JSON kept in preferences and in the older API responses. Reading never
 * throws: blank or malformed input gives null (objects) or an empty list (arrays).
 */
object JsonUtils {

    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)

    @JvmStatic
    fun toJSONString(value: Any?): String = toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: RuntimeException) {
            null
        }
    }

    @JvmStatic
    fun <T> jsonToObject(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun <T> parseObject(json: String?, clazz: Class<T>): T? = fromJson(json, clazz)

    @JvmStatic
    fun <T> jsonToList(json: String?, clazz: Class<T>): MutableList<T> {
        val list = ArrayList<T>()
        if (json.isNullOrBlank()) return list
        try {
            val element = JsonParser.parseString(json)
            if (element.isJsonArray) {
                for (item in element.asJsonArray) {
                    list.add(gson.fromJson(item, clazz))
                }
            }
        } catch (e: RuntimeException) {
            list.clear()
        }
        return list
    }

    @JvmStatic
    fun <T> parseArray(json: String?, clazz: Class<T>): MutableList<T> = jsonToList(json, clazz)
}
