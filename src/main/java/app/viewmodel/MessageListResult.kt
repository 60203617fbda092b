package app.viewmodel

import com.qualedex.application.db.AppMessage

/**
 * Paged load outcome; errorMessage only matters when success is false.
 */
data class MessageListResult(
    val type: Int,
    val list: List<AppMessage>,
    val page: Int,
    val hasMore: Boolean,
    val success: Boolean = true,
    val errorMessage: String = "",
)
