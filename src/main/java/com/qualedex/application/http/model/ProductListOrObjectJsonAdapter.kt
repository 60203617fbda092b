/*
 * Gson deserializer that turns a product field into a list. The server may send either an array or
 * an object keyed by product. Each element is parsed on its own and failures are dropped, so one
 * bad entry does not fail the whole response.
 */
package com.qualedex.application.http.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.qualedex.application.model.Product

import java.lang.reflect.Type

class ProductListOrObjectJsonAdapter : JsonDeserializer<List<Product>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): List<Product> {
        // A missing or JSON null field becomes an empty list.
        if (json == null || json.isJsonNull) {
            return emptyList()
        }

        // Accept either an array of products or an object whose values are products
        val candidates = when {
            json.isJsonArray -> json.getAsJsonArray()
            // Object keys are dropped, and values are kept in entry order.
            json.isJsonObject -> json.getAsJsonObject().entrySet().map { it.value }
            else -> emptyList()
        }

        // mapNotNull also drops elements that parse to null, such as JSON null entries.
        return candidates.mapNotNull { element ->
            runCatching {
                context.deserialize<Product>(element, Product::class.java)
            }.getOrNull()
        }
    }
}
