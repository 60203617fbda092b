package com.qualedex.application.util

import com.qualedex.application.R

object PubUtils {

    /** Text of the follow button for the given follow state: "已关注" when followed, else "关注". */
    @JvmStatic
    fun setFollow(followed: Boolean): Int = if (followed) R.string.followed else R.string.follow
}
