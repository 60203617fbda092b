/*
 * Adapter base over ListViewAdapter whose second constructor unchecked-casts a MutableList<out T>
 * to MutableList<T> for the parent.
 */
package com.qualedex.application.ui.base

import android.content.Context
import com.qualedex.component.widget.listview.ListViewAdapter

abstract class BaseListAdapter<T> : ListViewAdapter<T> {

    constructor(context: Context) : super(context)

    @Suppress("UNCHECKED_CAST")
    constructor(context: Context, data: MutableList<out T>) : super(context, data as MutableList<T>)
}
