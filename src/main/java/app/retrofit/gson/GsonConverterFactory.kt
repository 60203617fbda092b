/*
 * Plugs Gson into Retrofit. For each request or response type Retrofit asks about, the factory
 * resolves a Gson TypeAdapter and wraps it in the matching converter from this package. Those
 * converters do the JSON encoding and decoding and wrap their failures as ResponseDataException.
 */
package app.retrofit.gson

import okhttp3.RequestBody
import okhttp3.ResponseBody
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * A Gson converter factory.
 */
class GsonConverterFactory private constructor(private val gson: Gson) :
    Converter.Factory() {

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // Never returns null, so Retrofit, which asks its factories in the order they were added,
        // stops at this factory for every type.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonRequestBodyConverter(gson, adapter)
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return GsonResponseBodyConverter(gson, adapter, type)
    }

    companion object {
        /**
         * The constructor is private, so this is the only way to build one; the caller supplies
         * the configured Gson.
         */
        fun create(gson: Gson): GsonConverterFactory {
            return GsonConverterFactory(gson)
        }
    }
}
