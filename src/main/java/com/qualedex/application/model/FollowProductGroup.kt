/*
 * Extends the paged Group result with a list of follow categories.
 */
package com.qualedex.application.model

/**
 * 关注品牌/关注产品
 */
class FollowProductGroup<T> : Group<T>() {
    var categorys: MutableList<FollowProductMenu>? = null
}
