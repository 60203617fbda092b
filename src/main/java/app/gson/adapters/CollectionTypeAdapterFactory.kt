/*
 * Takes over every Collection type Gson asks for and gives SafeCollectionTypeAdapter three things:
 * the raw collection class, an adapter for the element type, and the adapter Gson would have used
 * without this factory.
 */
package app.gson.adapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 集合类型总工厂
 *
 * 对所有 Collection 类型统一做：
 * 1) collection 元素 null 或解析失败时跳过，避免整页列表因单个脏数据而失败
 * 2) collection 为 null 或不是数组时一律置空集合（ArrayList / LinkedHashSet）
 */
class CollectionTypeAdapterFactory : TypeAdapterFactory {
    private fun firstTypeArgument(type: Type): Type {
        if (type is ParameterizedType) {
            return type.actualTypeArguments.firstOrNull() ?: Any::class.java
        }
        return Any::class.java
    }

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        // Returning null declines the type, so Gson passes non-collection types on to its other
        // factories.
        if (!Collection::class.java.isAssignableFrom(type.rawType)) return null

        val argType = firstTypeArgument(type.type)
        // 元素类型取集合的第一个泛型参数，没有时按 Any 处理
        val argTypeToken = TypeToken.get(argType)

        // 元素 Adapter 经 Gson 获取，嵌套集合同样会经过本工厂
        val elementAdapter = gson.getAdapter(argTypeToken) as TypeAdapter<Any>
        // getDelegateAdapter skips this factory, so fetching the fallback adapter does not loop
        // back into create.
        val delegate = gson.getDelegateAdapter(this, type)

        @Suppress("UNCHECKED_CAST")
        return SafeCollectionTypeAdapter(type.rawType, elementAdapter, delegate)
    }
}
