package com.qualedex.application.util

import app.res.StringRes

object PubUtils {
    /** Label of the follow button: 已关注 when followed, else 关注. */
    @JvmStatic
    fun setFollow(followed: Boolean): Int = if (followed) StringRes.followed else StringRes.follow
}
