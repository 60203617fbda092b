/*
 * Keeps the day's splash adverts per user in preferences and picks the next one to show.
 * cacheItems saves the list with the date, user id and a signature of advert keys, and resets the
 * rotation when any of these change. nextAdvert resyncs the rotation itself, returns the current
 * user's own advert once, then cycles through all items by a saved index. loadCache returns the
 * saved list only for the same day and user.
 */
package app.message.migration

import app.util2.AppPreferences
import app.util2.JsonUtils
import com.qualedex.application.K3Application
import com.qualedex.application.model.Advert
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 启动页广告本地缓存与轮播
 */
object SplashAdvertCache {

    private const val CACHE_DATE = "splash_adv_cache_date"
    private const val CACHE_USER_ID = "splash_adv_cache_user_id"
    private const val CACHE_ITEMS = "splash_adv_cache_items"
    private const val CACHE_SIGNATURE = "splash_adv_cache_signature"

    private const val ROTATION_DATE = "splash_adv_rotation_date"
    private const val ROTATION_USER_ID = "splash_adv_rotation_user_id"
    private const val ROTATION_SIGNATURE = "splash_adv_rotation_signature"
    private const val PRIORITY_INDEX = "splash_adv_priority_index"
    private const val NEXT_INDEX = "splash_adv_next_index"

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own; the day follows the
     * device's default time zone.
     */
    private val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue() = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    }

    fun cacheItems(items: List<Advert>) {
        val validItems = items.filter { it.image.isNotBlank() }
        val signature = buildSignature(validItems)
        val currentDate = todayDate()
        val currentUserId = currentUserId()
        // Read before the writes below, so the comparison sees the previous cache.
        val hasSameCache = AppPreferences.getString(CACHE_DATE, "") == currentDate &&
                AppPreferences.getString(CACHE_USER_ID, "") == currentUserId &&
                AppPreferences.getString(CACHE_SIGNATURE, "") == signature

        AppPreferences.putString(CACHE_DATE, currentDate)
        AppPreferences.putString(CACHE_USER_ID, currentUserId)
        AppPreferences.putString(CACHE_ITEMS, JsonUtils.toJson(validItems))
        AppPreferences.putString(CACHE_SIGNATURE, signature)

        // An unchanged list on the same day for the same user keeps the current rotation position.
        if (!hasSameCache) {
            resetRotation(validItems, currentDate, currentUserId, signature)
        }
    }

    fun loadCache(): CachedItems? {
        if (AppPreferences.getString(CACHE_DATE, "") != todayDate()) {
            return null
        }
        if (AppPreferences.getString(CACHE_USER_ID, "") != currentUserId()) {
            return null
        }
        // A null result from jsonToList becomes an empty list.
        val cachedItems = JsonUtils.jsonToList(AppPreferences.getString(CACHE_ITEMS, ""), Advert::class.java) ?: emptyList()
        return CachedItems(cachedItems)
    }

    /**
     * Example: with three valid items and NEXT_INDEX 2, this returns item 2 and stores 0; if the
     * list shrank and the saved index is 5, item 0 is returned and 1 is stored.
     */
    fun nextAdvert(items: List<Advert>): Advert? {
        val validItems = items.filter { it.image.isNotBlank() }
        if (validItems.isEmpty()) {
            return null
        }
        syncRotation(validItems)
        val priorityIndex = AppPreferences.getInt(PRIORITY_INDEX, -1)
        // The priority advert is shown once per rotation, because the index is cleared to -1 after
        // use.
        if (priorityIndex in validItems.indices) {
            AppPreferences.putInt(PRIORITY_INDEX, -1)
            return validItems[priorityIndex]
        }
        val savedIndex = AppPreferences.getInt(NEXT_INDEX, 0)
        val selectedIndex = savedIndex.takeIf { it in validItems.indices } ?: 0
        AppPreferences.putInt(NEXT_INDEX, (selectedIndex + 1) % validItems.size)
        return validItems[selectedIndex]
    }

    private fun syncRotation(items: List<Advert>) {
        val currentDate = todayDate()
        val currentUserId = currentUserId()
        val signature = buildSignature(items)
        val sameDate = AppPreferences.getString(ROTATION_DATE, "") == currentDate
        val sameUser = AppPreferences.getString(ROTATION_USER_ID, "") == currentUserId
        val sameSignature = AppPreferences.getString(ROTATION_SIGNATURE, "") == signature
        if (!sameDate || !sameUser || !sameSignature) {
            resetRotation(items, currentDate, currentUserId, signature)
        }
    }

    private fun resetRotation(items: List<Advert>, currentDate: String, currentUserId: String, signature: String) {
        AppPreferences.putString(ROTATION_DATE, currentDate)
        AppPreferences.putString(ROTATION_USER_ID, currentUserId)
        AppPreferences.putString(ROTATION_SIGNATURE, signature)
        AppPreferences.putInt(PRIORITY_INDEX, findPriorityIndex(items, currentUserId))
        AppPreferences.putInt(NEXT_INDEX, 0)
    }

    /**
     * Returns -1 when no user is logged in or when none of the items has the user's user_id.
     */
    private fun findPriorityIndex(items: List<Advert>, currentUserId: String): Int {
        if (currentUserId.isBlank()) {
            return -1
        }
        return items.indexOfFirst { it.user_id == currentUserId }
    }

    /**
     * Changes whenever the set or order of advert keys changes, which triggers resetRotation.
     */
    private fun buildSignature(items: List<Advert>): String {
        return items.joinToString(separator = "|") { item -> advertKey(item) }
    }

    private fun advertKey(item: Advert): String {
        // Falls back from id to advert_plan_id to image, taking the first non-blank value.
        return item.id.ifBlank { item.advert_plan_id }.ifBlank { item.image }
    }

    /**
     * Empty string for logged-out users, so all logged-out sessions share one cache and one
     * rotation.
     */
    private fun currentUserId(): String {
        val userManager = K3Application.getInstance().userManager
        if (!userManager.hasLoggedInUser()) {
            return ""
        }
        return userManager.user?.user_id ?: ""
    }

    private fun todayDate(): String {
        return dateFormat.get().format(Date())
    }

    data class CachedItems(val items: List<Advert>)
}
