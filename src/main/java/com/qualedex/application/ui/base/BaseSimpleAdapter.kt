package com.qualedex.application.ui.base

import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * Base adapter that takes an optional initial list.
 */
abstract class BaseSimpleAdapter<T>(list: MutableList<T>? = null) : BaseProviderMultiAdapter<T>(list)
