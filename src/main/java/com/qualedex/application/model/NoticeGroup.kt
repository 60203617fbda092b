/*
 * Paged Group result that also carries the latest notice.
 */
package com.qualedex.application.model

/**
 * 消息提醒
 */
class NoticeGroup<T> : Group<T>() {
    var latestNotice: Notice? = null
}
