/*
 * Reads any JSON token as a non-null Double. Null, arrays, objects and unparsable text give 0.0,
 * and true or false give 1.0 or 0.0; writing passes the value through.
 */
package app.gson.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DoubleTypeAdapter : TypeAdapter<Double>() {

    override fun read(reader: JsonReader): Double {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0.0
            }
            // If nextDouble throws, the same token is read again as text and parsed, still falling
            // back to 0.0.
            JsonToken.NUMBER -> runCatching {
                reader.nextDouble()
            }.getOrElse {
                reader.nextString().toDoubleOrNull() ?: 0.0
            }
            JsonToken.STRING -> reader.nextString().toDoubleOrNull() ?: 0.0
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) 1.0 else 0.0
            else -> {
                // Skipping consumes the whole array or object, so the reader stays positioned at
                // the next value.
                reader.skipValue()
                0.0
            }
        }
    }

    override fun write(out: JsonWriter, value: Double?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }
}
