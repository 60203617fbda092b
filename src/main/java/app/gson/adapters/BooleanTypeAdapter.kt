/*
 * Reads any JSON token as a non-null Boolean, so null, arrays, objects and unrecognised text
 * become false instead of throwing; writing emits the value unchanged, with null written as JSON
 * null.
 */
package app.gson.adapters

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class BooleanTypeAdapter : TypeAdapter<Boolean>() {

    override fun read(reader: JsonReader): Boolean {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                false
            }
            JsonToken.BOOLEAN -> reader.nextBoolean()
            // Any non-zero number counts as true: 0 and 0.0 give false, while 2 or -0.5 give true.
            JsonToken.NUMBER -> reader.nextDouble() != 0.0
            JsonToken.STRING -> {
                // Case and surrounding spaces are ignored, so " Yes " is true, while "no", "0" and
                // "" are false.
                when (reader.nextString().trim().lowercase()) {
                    "1", "true", "yes", "y" -> true
                    else -> false
                }
            }
            else -> {
                reader.skipValue()
                false
            }
        }
    }

    override fun write(out: JsonWriter, value: Boolean?) {
        if (value == null) {
            out.nullValue()
        } else {
            out.value(value)
        }
    }
}
