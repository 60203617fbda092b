package com.qualedex.application.ui.base

import m3.e_2

/**
 * Base adapter that takes an optional initial list.
 */
abstract class BaseSimpleAdapter<T>(list: MutableList<T>? = null) : e_2<T>(list)
