/*
 * Shows a title and an HTML body, read from the "title" and "content" intent extras, on a screen
 * with an action bar. A missing title becomes an empty title.
 */
package com.qualedex.application.ui.common

import androidx.annotation.LayoutRes
import androidx.core.text.HtmlCompat
import app.databinding.TitleTextBinding
import com.qualedex.application.R
import com.qualedex.application.ui.base.BaseActivity

class WebContentActivity(
    @LayoutRes private val layoutId: Int = R.layout.activity_web_content,
) : BaseActivity<TitleTextBinding>() {
    private var title: String? = null
    private var content: String? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: TitleTextBinding) {
        title = intent.getStringExtra("title")
        content = intent.getStringExtra("content")

        setupActionBar(true)
        setTitle(title ?: "")

        // The body is rendered with HtmlCompat in legacy mode; a null or empty body shows a
        // placeholder text instead.
        binding.titleText.text = if (!content.isNullOrEmpty()) {
            HtmlCompat.fromHtml(content.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            "没有内容"
        }
    }

    companion object
}
