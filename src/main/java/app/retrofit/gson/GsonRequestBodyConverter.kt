/*
 * Serializes a request object to UTF-8 JSON in an in-memory buffer, using the TypeAdapter chosen
 * by GsonConverterFactory. It then hands the bytes to OkHttp as an application/json body.
 */
package app.retrofit.gson

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import app.net.error.ResponseDataException
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

internal class GsonRequestBodyConverter<T> constructor(
    private val gson: Gson,
    private val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {
    @Throws(IOException::class)
    override fun convert(value: T): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), UTF_8)
        // newJsonWriter applies this Gson instance's settings, such as null serialization and HTML
        // escaping, to the output.
        val jsonWriter = gson.newJsonWriter(writer)
        // JsonIOException is caught before the general Exception; both become
        // ResponseDataException, each with its own message.
        try {
            adapter.write(jsonWriter, value)
            // Closing flushes the writer chain into the buffer; reading the buffer before this
            // could yield an incomplete body.
            jsonWriter.close()
        } catch (e: JsonIOException) {
            throw ResponseDataException("请求数据序列化失败", e)
        } catch (ex: Exception) {
            throw ResponseDataException("请求数据处理失败", ex)
        }
        // readByteString drains the buffer into an immutable ByteString that backs the body.
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString())
    }

    companion object {
        private val MEDIA_TYPE: MediaType? = "application/json; charset=UTF-8".toMediaTypeOrNull()
        private val UTF_8: Charset = Charset.forName("UTF-8")
    }
}
