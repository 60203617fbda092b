package app.util2

import java.net.URLEncoder

/** URL text helpers. */
object UrlUtils {

    /** UTF-8 percent-encoding with spaces as %20 (as WebView.loadData expects). */
    @JvmStatic
    fun urlEncode(text: String): String = URLEncoder.encode(text, "UTF-8").replace("+", "%20")
}
