package app.util2

import java.security.SecureRandom

/** Random strings for ids and salts. */
object RandomUtils {

    private val random = SecureRandom()

    /** length random decimal digits, e.g. "0472". */
    @JvmStatic
    fun randomDigits(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(random.nextInt(10)) }
        return sb.toString()
    }
}
