package app.gson.adapters

import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 字符串容错适配器：数字、布尔读成其文本，对象或数组读成其 JSON 文本，null 保持为 null。
 */
class StringAdapter : TypeAdapter<String>() {

    override fun read(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                null
            }
            // Numbers keep the server's own text, so 1.50 stays "1.50".
            JsonToken.STRING, JsonToken.NUMBER -> reader.nextString()
            JsonToken.BOOLEAN -> reader.nextBoolean().toString()
            JsonToken.BEGIN_OBJECT, JsonToken.BEGIN_ARRAY -> Streams.parse(reader).toString()
            else -> {
                reader.skipValue()
                null
            }
        }
    }

    override fun write(out: JsonWriter, value: String?) {
        if (value == null) out.nullValue() else out.value(value)
    }
}
