/*
 * read buffers the whole value as a tree and lets the delegate try it. Only after a recoverable
 * error does it rebuild the tree with wrapInDataObject, which swaps data for whatever
 * adaptDataByType picks from dataFieldType, and then it parses exactly once more.
 */
package app.gson.adapters

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Type

/**
 * 回包“安全适配器”。
 *
 * 本文件负责三件事：
 * 1) 正常读取：交给原 delegate 正常解析。
 * 2) 异常回退：仅当命中“可恢复异常”时，修正 data（必要时包裹成 {"data": ...}）再解析一次。
 * 3) data 自适应：根据 data 字段类型返回
 *    - 非法/null -> 空集合 [] / 空对象 {} / null(对象或基本类型兜底)
 *    - 合法 -> 保持原样
 */
internal class SafeResponseTypeAdapter<T : Any>(
    private val delegate: TypeAdapter<T>,
    private val wrapped: Boolean,
    private val dataFieldType: Type,
) : TypeAdapter<T>() {

    /**
     * With wrapped off, the tree passes through and null becomes {}. With it on, the result is
     * always an object whose data entry has been repaired; a null or primitive body yields an
     * object holding only that entry.
     */
    private fun wrapInDataObject(element: JsonElement?): JsonElement {
        if (!wrapped) return element ?: JsonObject()

        if (element == null || element.isJsonNull) {
            return JsonObject().apply { add("data", adaptDataByType(null)) }
        }

        return when {
            // A bare array body becomes the data of a new object, so [1,2] with a List data field
            // turns into {"data":[1,2]}.
            element.isJsonArray -> JsonObject().apply { add("data", adaptDataByType(element)) }

            element.isJsonObject -> {
                val sourceObj = element.asJsonObject
                // The copy leaves the parsed tree untouched, and every field other than data keeps
                // its value.
                val newObj = sourceObj.deepCopy()
                newObj.add("data", adaptDataByType(newObj.get("data")))
                newObj
            }

            else -> JsonObject().apply { add("data", adaptDataByType(null)) }
        }
    }

    private fun asArrayOrEmpty(element: JsonElement?): JsonElement {
        if (element == null || element.isJsonNull) return JsonArray()
        return if (element.isJsonArray) element else JsonArray()
    }

    /**
     * Checks run in the order collection or array, map, scalar, and then anything else is treated
     * as an object. For example, a List field with data "x" gets [], and a Map field with data []
     * gets {}.
     */
    private fun adaptDataByType(element: JsonElement?): JsonElement =
        when {
            isCollectionType(dataFieldType) -> asArrayOrEmpty(element)
            isMapType(dataFieldType) -> asObjectOrEmpty(element)
            isScalarType(dataFieldType) -> asPrimitiveOrNull(element)
            else -> asObjectOrNull(element)
        }

    private fun asObjectOrEmpty(element: JsonElement?): JsonElement {
        if (element == null || element.isJsonNull) return JsonObject()
        return if (element.isJsonObject) element else JsonObject()
    }

    /**
     * Only a JSON object is kept; null, arrays of any size and primitives all become JSON null.
     */
    private fun asObjectOrNull(element: JsonElement?): JsonElement {
        if (element == null || element.isJsonNull) return JsonNull.INSTANCE
        if (element.isJsonObject) return element
        if (element.isJsonArray && element.asJsonArray.size() == 0) return JsonNull.INSTANCE
        return JsonNull.INSTANCE
    }

    private fun asPrimitiveOrNull(element: JsonElement?): JsonElement {
        if (element == null || element.isJsonNull) return JsonNull.INSTANCE
        return if (element.isJsonPrimitive) element else JsonNull.INSTANCE
    }

    private fun isRecoverable(e: Throwable): Boolean {
        return e is JsonParseException || e is JsonSyntaxException || e is IllegalStateException
    }

    override fun read(reader: JsonReader): T {
        // A JsonReader cannot be rewound, so the value is buffered once and the same tree feeds
        // both attempts.
        val tree = Streams.parse(reader)

        return runCatching {
            delegate.fromJsonTree(tree)
        }.recoverCatching { error ->
            if (!isRecoverable(error)) throw error

            // Reached only for a recoverable error; any other error is rethrown unchanged. If this
            // second attempt also fails, getOrThrow throws that error and no further retry
            // happens.
            val wrapped = wrapInDataObject(tree)
            delegate.fromJsonTree(wrapped)
        }.getOrThrow()
    }

    override fun write(out: JsonWriter, value: T) {
        // The delegate writes values exactly as they are; repair happens only when reading.
        delegate.write(out, value)
    }
}
