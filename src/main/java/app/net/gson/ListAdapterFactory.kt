package app.net.gson

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.Streams
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * List 容错工厂：后端把数组编码成字符串（"[...]"）时先还原成数组，其余交给集合工厂
 * （null、非数组读成空列表，坏元素跳过）。
 */
class ListAdapterFactory : TypeAdapterFactory {

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!List::class.java.isAssignableFrom(type.rawType)) return null
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun read(reader: JsonReader): T? {
                if (reader.peek() != JsonToken.STRING) return delegate.read(reader)
                val text = reader.nextString().trim()
                // A string that holds no JSON array is read as null, which the collection factory
                // turns into an empty list.
                val tree = if (text.startsWith("[")) {
                    runCatching { JsonParser.parseString(text) }.getOrNull()
                } else {
                    null
                } ?: com.google.gson.JsonNull.INSTANCE
                return delegate.fromJsonTree(tree)
            }

            override fun write(out: JsonWriter, value: T?) {
                delegate.write(out, value)
            }
        }
    }
}
