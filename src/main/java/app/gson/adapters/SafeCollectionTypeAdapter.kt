package app.gson.adapters

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.internal.Streams
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 集合安全适配器（Collection / Set）
 *
 * 行为：
 * 1) 后端集合字段返回 null 或非数组时，读成空集合（Set 默认 LinkedHashSet，其余默认 ArrayList）。
 * 2) 集合元素出现 null 或解析失败时，跳过该元素，避免整批数据失败。
 */
internal class SafeCollectionTypeAdapter<T>(
    private val rawType: Class<*>,
    private val elementAdapter: TypeAdapter<Any>,
    private val delegate: TypeAdapter<T>,
) : TypeAdapter<T>() {

    /**
     * Set types get LinkedHashSet to keep input order; every other collection, including List and
     * Queue, gets ArrayList.
     */
    @Suppress("UNCHECKED_CAST")
    private fun newCollection(): T {
        return if (Set::class.java.isAssignableFrom(rawType)) {
            LinkedHashSet<Any?>() as T
        } else {
            ArrayList<Any?>() as T
        }
    }

    private fun filterNulls(array: JsonArray): JsonArray {
        val out = JsonArray()
        array.forEach { element ->
            normalizeElement(element)?.let { out.add(it) }
        }
        return out
    }

    private fun normalizeElement(element: JsonElement?): JsonElement? {
        if (element == null || element.isJsonNull) return null

        // An element the element adapter cannot parse is dropped rather than failing the whole
        // list.
        val model = runCatching { elementAdapter.fromJsonTree(element) }.getOrNull() ?: return null
        // The parsed model is written back to a tree so the delegate sees one normalized element
        // per survivor; a model that serializes to null is also dropped.
        return elementAdapter.toJsonTree(model)?.takeIf { !it.isJsonNull }
    }

    override fun read(reader: JsonReader): T {
        // 先短路 JsonNull，避免无意义树解析
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return newCollection()
        }

        // The whole value is read into a tree so that a non-array can be replaced with an empty
        // collection after it has been consumed.
        val tree = Streams.parse(reader)
        if (!tree.isJsonArray) {
            return newCollection()
        }

        val filtered = filterNulls(tree.asJsonArray)
        // Only cleaned elements reach the delegate, so [1, null, "x"] for a list of Int reaches it
        // as [1, 0] under the lenient Int adapter.
        return delegate.fromJsonTree(filtered) ?: newCollection()
    }

    override fun write(out: JsonWriter, value: T) {
        delegate.write(out, value)
    }
}
