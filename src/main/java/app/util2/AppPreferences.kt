package app.util2

import android.content.Context
import android.content.SharedPreferences
import com.qualedex.component.app.FrameApplication

/**
 * The app's key-value settings: one SharedPreferences file (the package's default file),
 * read and written through static helpers. Missing keys read as "", false, 0 or 0L unless a
 * default is given.
 */
object AppPreferences {

    @JvmStatic
    val preferences: SharedPreferences
        get() {
            val context = FrameApplication.getInstance()
            return context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        }

    @JvmStatic
    fun sharedPreferences(): SharedPreferences = preferences

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defaultValue)

    /** A flag that was never set reads as false. */
    @JvmStatic
    fun getFlag(key: String): Boolean = getBoolean(key, false)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = 0L): Long = preferences.getLong(key, defaultValue)

    @JvmStatic
    fun putLong(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
