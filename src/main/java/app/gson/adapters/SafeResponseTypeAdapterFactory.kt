/*
 * Decides which response classes get a SafeResponseTypeAdapter and which data type drives its
 * repair. create filters the class with isWrappable, finds its data field, and resolves that
 * field's type against the requested type's arguments. It then wraps the adapter Gson would
 * otherwise use, and declined types fall through to other factories.
 */
package app.gson.adapters

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.evrafen.basic.net.retrofit.GenericResponse
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable

/**
 * 回包总工厂
 *
 * 规则：
 * 1) 仅处理继承 GenericResponse 或位于业务包下的普通类（排除基本类型、枚举、接口、注解、数组、集合与 Map）
 * 2) 沿继承链找不到 data 字段时不接管
 * 3) 本 Factory 不直接解析 data，只负责插入 data 修正层：
 *    正常解析失败时，按 data 字段的声明类型修正 data 的值后再解析一次。
 */
class SafeResponseTypeAdapterFactory : TypeAdapterFactory {


    /**
     * A data field declared in a subclass is found before any field of the same name higher up the
     * chain.
     */
    private fun findDataField(rawType: Class<*>): Field? {
        var current: Class<*>? = rawType // 从当前类（例如 GenericResponse ）开始
        while (current != null && current != Any::class.java) {
            val field = current.declaredFields.firstOrNull { it.name == "data" } // 遍历往上找
            if (field != null) return field
            current = current.superclass // 沿继承链向上找
        }
        return null
    }

    /**
     * Only a bare type variable is resolved: for GenericResponse<List<User>> with data declared as
     * T, T's position among the class's type parameters selects List<User>. A type such as List<T>
     * is returned as is. A raw request or an unmatched name gives Any, so data is then repaired as
     * an object.
     */
    private fun resolveTypeVariable(type: Type, raw: Type): Type {
        if (raw !is TypeVariable<*>) return raw

        val parameterized = type as? ParameterizedType ?: return Any::class.java
        val ownerClass = parameterized.rawType as? Class<*> ?: return Any::class.java
        val index = ownerClass.typeParameters.indexOfFirst { it.name == raw.name }
        if (index == -1) return Any::class.java

        return parameterized.actualTypeArguments.getOrNull(index) ?: Any::class.java
    }

    /**
     * Primitives, enums, interfaces, annotations, arrays, collections and maps are always refused.
     * GenericResponse and its subclasses are accepted in any package, and every other class must
     * sit under the fixed package prefix. A class with no package gets an empty name and is
     * refused.
     */
    private fun isWrappable(rawType: Class<*>): Boolean {
        if (rawType.isPrimitive || rawType.isEnum || rawType.isInterface || rawType.isAnnotation || rawType.isArray) {
            return false
        }

        if (Collection::class.java.isAssignableFrom(rawType) || Map::class.java.isAssignableFrom(rawType)) {
            return false
        }

        if (GenericResponse::class.java.isAssignableFrom(rawType)) {
            return true
        }

        val pkgName = rawType.`package`?.name.orEmpty()
        return pkgName.startsWith("com.yoduo.sk.")
    }

    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val rawType = type.rawType
        if (!isWrappable(rawType)) return null

        val dataField = findDataField(rawType) ?: return null // 找不到 data 就不接管
        val dataFieldType = resolveTypeVariable(type.type, dataField.genericType) // 解析泛型成实际类型

        // The delegate skips this factory, so create is not re-entered for the same type. Since
        // wrapped is set to true, every repair produces an object carrying data.
        val delegate = gson.getDelegateAdapter(this, type)
        @Suppress("UNCHECKED_CAST")
        return SafeResponseTypeAdapter(delegate, wrapped = true, dataFieldType = dataFieldType)
    }
}
