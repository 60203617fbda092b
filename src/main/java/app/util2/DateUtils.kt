package app.util2

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date and time helpers over SimpleDateFormat (the device's time zone). Parsing returns null
 * and reformatting returns "" for empty or unparseable input.
 */
object DateUtils {

    private const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    /** Current time as a compact stamp for file names, e.g. 20240131235959. */
    @JvmStatic
    fun getCurrentTime(): String = formatNow("yyyyMMddHHmmss")

    @JvmStatic
    fun formatNow(pattern: String): String = formatMillis(currentTimeMillis(), pattern)

    @JvmStatic
    fun formatMillis(millis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun formatDate(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** Reads dateStr with inPattern and writes it with outPattern. */
    @JvmStatic
    fun formatDate(dateStr: String?, inPattern: String, outPattern: String): String {
        val date = parseDate(dateStr, inPattern) ?: return ""
        return formatDate(date, outPattern)
    }

    /** Reformats a "yyyy-MM-dd HH:mm:ss" string with outPattern. */
    @JvmStatic
    fun format(dateStr: String?, outPattern: String): String = formatDate(dateStr, DEFAULT_PATTERN, outPattern)

    @JvmStatic
    fun parseDate(dateStr: String?, pattern: String): Date? {
        if (dateStr.isNullOrBlank()) return null
        return try {
            SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr.trim())
        } catch (e: ParseException) {
            null
        }
    }

    /** True when millis falls on today's date. */
    @JvmStatic
    fun isSameDay(millis: Long): Boolean = isSameDay(millis, currentTimeMillis())

    @JvmStatic
    fun isSameDay(first: Long, second: Long): Boolean {
        val a = Calendar.getInstance().apply { timeInMillis = first }
        val b = Calendar.getInstance().apply { timeInMillis = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) &&
            a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }
}
