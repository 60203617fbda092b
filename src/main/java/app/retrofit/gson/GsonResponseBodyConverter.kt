/*
 * Turns a response body into the declared type with Gson. Any failure is rewrapped as a
 * ResponseDataException that carries the raw JSON text and the target type name.
 */
package app.retrofit.gson

import okhttp3.ResponseBody
import app.net.error.ResponseDataException
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

internal class GsonResponseBodyConverter<T> constructor(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>,
    private val type: Type
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        // Reads the whole body into a String up front, which consumes and closes it, so the same
        // text is still available to attach to any exception.
        val json = value.string()
        // Catch order matters: JsonIOException and JsonSyntaxException are subclasses of
        // JsonParseException, so they must come before it. The final Exception catch takes every
        // remaining failure.
        try {
            return gson.fromJson(json, type)
        } catch (ie: JsonIOException) {
            throw ResponseDataException("数据读取失败，请稍后重试", ie, json, type.toString())
        } catch (se: JsonSyntaxException) {
            throw ResponseDataException("数据格式校验失败，请稍后重试", se, json, type.toString())
        } catch (pe: JsonParseException) {
            throw ResponseDataException("数据解析失败，请稍后重试", pe, json, type.toString())
        } catch (ex: Exception) {
            throw ResponseDataException("数据处理异常，请稍后重试", ex, json, type.toString())
        }
    }
}
