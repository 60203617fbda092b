/*
 * Supplies images for Html text. Each request returns a placeholder drawable at once and Glide
 * loads the source into it. When the image arrives, it is sized to the screen width and the
 * TextView text is set again so the layout picks up the new size.
 */
package com.qualedex.application.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.util2.ScreenUtils

class URLImageGetter(private val context: Context, private val textView: TextView) : Html.ImageGetter {

    /**
     * A new placeholder is made for each call, so each image in the text updates separately.
     */
    override fun getDrawable(source: String?): Drawable {
        val urlDrawable = URLDrawable(context)
        Glide.with(context)
            .load(source).into(ImageTarget(urlDrawable))
        return urlDrawable
    }

    private inner class ImageTarget(private val urlDrawable: URLDrawable) :
        SimpleTarget<android.graphics.drawable.Drawable>() {
        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?,
        ) {
            val screenWidth = ScreenUtils.getScreenWidth()
            val intrinsicWidth = resource.intrinsicWidth
            val intrinsicHeight = resource.intrinsicHeight
            // Images narrower than the screen keep their size; others are scaled to the screen
            // width with integer math. For example, 2160x1000 on a 1080-wide screen becomes
            // 1080x500.
            if (intrinsicWidth < screenWidth) {
                resource.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
            } else {
                //定义新的高度宽度值，保持现在的宽高比
                resource.setBounds(
                    0, 0, screenWidth, (intrinsicHeight
                            * screenWidth / intrinsicWidth)
                )
            }
            // setDrawable keeps these bounds.
            urlDrawable.setDrawable(resource)
            //重新设置Text，刷新TextView
            textView.text = textView.text
        }
    }
}
