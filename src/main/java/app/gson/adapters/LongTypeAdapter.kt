/*
 * Reads any JSON token as a non-null Long. Null, arrays, objects and text that is not a whole
 * number give 0L, and booleans give 1L or 0L; writing passes the value through.
 */
package app.gson.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class LongTypeAdapter : TypeAdapter<Long>() {

    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0L
            }
            // A value like 12.0 still converts, but 12.5 makes nextLong throw. The retry reads
            // "12.5" as text, toLongOrNull rejects it, and the result is 0L.
            JsonToken.NUMBER -> runCatching {
                reader.nextLong()
            }.getOrElse {
                reader.nextString().toLongOrNull() ?: 0L
            }
            // Quoted text is not trimmed, so "7" gives 7 but " 7" gives 0L.
            JsonToken.STRING -> reader.nextString().toLongOrNull() ?: 0L
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1L else 0L
            else -> {
                reader.skipValue()
                0L
            }
        }
    }

    override fun write(out: JsonWriter, value: Long?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }
}
