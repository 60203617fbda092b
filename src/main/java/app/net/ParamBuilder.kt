package app.net

import java.net.URLEncoder

/** Ordered request parameters for signed URLs; putting an existing name replaces its value in place. */
class ParamBuilder {

    class Param(val name: String, val value: String)

    private val params = LinkedHashMap<String, String>()

    fun put(name: String, value: Any?): ParamBuilder {
        params[name] = value?.toString().orEmpty()
        return this
    }

    fun remove(name: String): ParamBuilder {
        params.remove(name)
        return this
    }

    fun getParamsList(): List<Param> = params.map { (name, value) -> Param(name, value) }

    /** name=value pairs joined with "&", both URL-encoded as UTF-8. */
    fun toQueryString(): String = params.entries.joinToString("&") { (name, value) ->
        URLEncoder.encode(name, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
    }
}
