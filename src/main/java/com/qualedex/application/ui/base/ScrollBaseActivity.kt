package com.qualedex.application.ui.base

import android.view.Menu
import androidx.databinding.ViewDataBinding

/**
 * Base of detail screens with an action bar: the subclass names its title and menu (0 for none);
 * the title is set and the back arrow shown once the layout is bound.
 */
abstract class ScrollBaseActivity<T : ViewDataBinding> : BaseActivity<T>() {

    open fun getMenuId(): Int = 0

    open fun getTitleRes(): Int = 0

    override fun onPostCreate(savedInstanceState: android.os.Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupActionBar(true)
        val titleRes = getTitleRes()
        if (titleRes != 0) {
            setTitle(getString(titleRes))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuId = getMenuId()
        if (menuId != 0) {
            menuInflater.inflate(menuId, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }
}
