package com.qualedex.application.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Inflates [layoutId] with this group's context without attaching it to the group.
 */
fun ViewGroup.inflate2(@LayoutRes layoutId: Int): View {
    // Passing the parent without attaching gives the layout's params against this group, and the
    // caller attaches the view.
    return LayoutInflater.from(context).inflate(layoutId, this, false)
}
