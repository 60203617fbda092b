/*
 * Builds an MD5 signature over key-sorted parameters wrapped on both sides by a base key.
 */
package app.net

import app.util2.Md5Utils
import java.util.Locale
import java.util.TreeMap

/** 签名生成工具。 */
object SignatureBuilder {

    /** 按约定拼接参数并生成 MD5 签名。 */
    fun buildSignature(baseKey: String, params: Iterable<Pair<String, String>>): String {
        // TreeMap sorts by key and keeps the last value for a duplicate key. With base key K and
        // params (b,2),(a,1), the digest input is "Ka1b2K".
        val map = TreeMap<String, String>()
        for (param in params) {
            map[param.first] = param.second
        }

        val builder = StringBuilder()
        builder.append(baseKey)
        for ((key, value) in map) {
            builder.append(key).append(value)
        }
        builder.append(baseKey)

        return Md5Utils.md5(builder.toString()).lowercase(Locale.ROOT)
    }
}
