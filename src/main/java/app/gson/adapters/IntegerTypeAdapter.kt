/*
 * Reads any JSON token as a non-null Int. Null, arrays, objects and text that is not a whole
 * number give 0, and booleans give 1 or 0; writing passes the value through.
 */
package app.gson.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class IntegerTypeAdapter : TypeAdapter<Int>() {

    override fun read(reader: JsonReader): Int {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0
            }
            // A fractional number such as 3.5 makes nextInt throw, and the fallback reads the same
            // token as the text "3.5". toIntOrNull rejects that text, so the result is 0, not 3.
            JsonToken.NUMBER -> runCatching {
                reader.nextInt()
            }.getOrElse {
                reader.nextString().toIntOrNull() ?: 0
            }
            // The text is not trimmed, so "42" gives 42 but " 42" gives 0.
            JsonToken.STRING -> reader.nextString().toIntOrNull() ?: 0
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1 else 0
            else -> {
                reader.skipValue()
                0
            }
        }
    }

    override fun write(out: JsonWriter, value: Int?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }
}
