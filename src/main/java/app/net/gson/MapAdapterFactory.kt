package app.net.gson

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Map 容错工厂：后端把空 Map 写成 []、"" 或 null 时读成空 LinkedHashMap，JSON 对象照常交给默认解析。
 */
class MapAdapterFactory : TypeAdapterFactory {

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!Map::class.java.isAssignableFrom(type.rawType)) return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            @Suppress("UNCHECKED_CAST")
            override fun read(reader: JsonReader): T {
                if (reader.peek() != JsonToken.BEGIN_OBJECT) {
                    reader.skipValue()
                    return LinkedHashMap<Any?, Any?>() as T
                }
                val tree = Streams.parse(reader)
                return runCatching { delegate.fromJsonTree(tree) }.getOrNull()
                    ?: LinkedHashMap<Any?, Any?>() as T
            }

            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }
        }
    }
}
