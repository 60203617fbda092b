package app.analytics

import android.util.Log

/**
 * Diagnostic records of the start-up data (splash adverts): category, action and a detail text,
 * written to the log under the category.
 */
object Analytics {

    fun record(category: String, action: String, detail: String) {
        Log.d(category, "$action: $detail")
    }
}
