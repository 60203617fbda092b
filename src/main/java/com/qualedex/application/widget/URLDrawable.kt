package com.qualedex.application.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.qualedex.application.R

class URLDrawable(context: Context) : BitmapDrawable() {

    private var drawable: Drawable

    init {
        drawable = context.resources.getDrawable(R.drawable.default_image)
        // The placeholder is sized to a fixed 550x550 so text layout reserves space before loading
        // finishes.
        bounds = defaultImageBounds()
        drawable.bounds = defaultImageBounds()
    }

    private fun defaultImageBounds(): Rect {
        return Rect(0, 0, 550, 550)
    }

    override fun draw(canvas: Canvas) {
        drawable.draw(canvas)
    }

    fun setDrawable(drawable: Drawable) {
        // Both wrapper and inner drawable take the caller's bounds, or the intrinsic size when none
        // were set, so layout and drawing agree.
        this.drawable = drawable
        if (this.drawable.bounds.isEmpty) {
            this.drawable.setBounds(
                0,
                0,
                drawable.intrinsicWidth,
                drawable.intrinsicHeight
            )
        }
        // The wrapper matches the inner drawable's bounds.
        setBounds(this.drawable.bounds)
    }
}
