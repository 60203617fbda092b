package app.util2

import java.security.MessageDigest

/** MD5 digests of UTF-8 text as hex strings (used for request signatures and local ids). */
object Md5Utils {

    /** Lower-case hex. */
    @JvmStatic
    fun md5(text: String): String = hex(text).lowercase()

    /** Upper-case hex. */
    @JvmStatic
    fun encryptMD5ToString(text: String): String = hex(text)

    private fun hex(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02X", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
