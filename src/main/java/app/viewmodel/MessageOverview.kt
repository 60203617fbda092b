package app.viewmodel

import com.qualedex.application.db.AppMessage

/**
 * Unread counts and the latest message for each category; the latest message is null when absent.
 */
data class MessageOverview(
    val emergencyUnreadCount: Int,
    val emergencyLastMessage: AppMessage?,
    val systemUnreadCount: Int,
    val systemLastMessage: AppMessage?,
)
