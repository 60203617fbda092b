package app.net.gson

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 枚举容错工厂：按名称（或 @SerializedName）匹配，数字按序号匹配；无法识别的值读成 null，而不是让整个回包失败。
 */
class EnumAdapterFactory : TypeAdapterFactory {

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val raw = type.rawType
        if (!Enum::class.java.isAssignableFrom(raw) || raw == Enum::class.java) return null
        val delegate = gson.getDelegateAdapter(this, type)
        val constants = (if (raw.isEnum) raw else raw.superclass).enumConstants
        return object : TypeAdapter<T>() {
            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T? {
                val text = when (reader.peek()) {
                    JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
                    JsonToken.BOOLEAN -> reader.nextBoolean().toString()
                    else -> {
                        reader.skipValue()
                        return null
                    }
                }
                runCatching { delegate.fromJsonTree(JsonPrimitive(text)) }.getOrNull()?.let { return it }
                val ordinal = text.toIntOrNull()
                if (ordinal != null && constants != null && ordinal in constants.indices) {
                    return constants[ordinal] as T
                }
                return null
            }

            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }
        }
    }
}
