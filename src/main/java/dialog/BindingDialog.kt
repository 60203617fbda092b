/*
 * Base dialog that creates its view binding at construction and, in onCreate, installs the
 * binding's root, lets the subclass wire its views, then sizes the window. Subclasses supply
 * createBinding and bindViews.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.util2.ScreenUtils

abstract class BindingDialog<VB : ViewBinding> : Dialog {

    protected lateinit var binding: VB

    constructor(context: Context) : super(context)

    constructor(context: Context, theme: Int) : super(context, theme)

    /**
     * Runs during construction, before any subclass property initializers, so createBinding must
     * not rely on subclass fields.
     */
    init {
        binding = createBinding()
    }

    protected abstract fun createBinding(): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // bindViews runs after setContentView, once per onCreate.
        bindViews()

        window?.apply {
            // 透明背景
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 占满宽度
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // 左右留边距，两边各 24dp
            decorView.setPadding(
                ScreenUtils.dpToPx(24f), 0,
                ScreenUtils.dpToPx(24f), 0
            )
        }
    }

    protected abstract fun bindViews()
}
