/*
 * Wraps Glide behind one static facade, where every public name, aliases included, forwards into
 * ImageLoaderCompanion. The companion builds RequestOptions and sends each load through loadInto.
 * loadInto checks that the context is still usable, turns a null model into an empty string, and
 * adds a User-Agent header to http strings once one is set. It then applies options and transition
 * and loads into the ImageView, discarding any exception. The userAgent field is the only mutable
 * state, so setUserAgent or init must run before a load for the header to be attached. Pause,
 * resume and memory clearing act on Glide for the given context.
 */
package ui.topsnackbar

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.TransitionOptions
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.evrafen.basic.base.AppGlobals
import com.qualedex.application.R

/**
 * 统一图片加载封装（基于 Glide）
 */
object ImageLoader {

    /**
     * Read by withUserAgent each time a request is built, so a change affects only loads started
     * afterwards; null or blank means no header is added.
     */
    @JvmField
    var userAgent: String? = null

    @JvmStatic
    fun setUserAgent(userAgent: String?) {
        ImageLoaderCompanion.setUserAgent(userAgent)
    }

    // ==================== 公共 API ====================

    /** 加载并显示图片 */
    @JvmStatic
    fun load(context: Context?, imageView: ImageView, model: Any?) {
        // Plain load with no placeholder, no disk-cache choice and no cross-fade, because it
        // reaches loadInto with null options and centerCrop false.
        ImageLoaderCompanion.load(context, imageView, model)
    }

    /** 按指定选项加载图片 */
    @JvmStatic
    fun loadWithOptions(context: Context?, imageView: ImageView, model: Any?, options: RequestOptions?) {
        ImageLoaderCompanion.loadWithOptions(context, imageView, model, options)
    }

    /** 占位图与错误图选项 */
    @JvmStatic
    fun errorOptions(errorResId: Int): RequestOptions {
        // The same resource serves as both the placeholder and the error image.
        return ImageLoaderCompanion.errorOptions(errorResId)
    }

    /** 居中裁剪加载 */
    @JvmStatic
    fun loadCenterCrop(context: Context?, imageView: ImageView, url: String?, errorResId: Int) {
        ImageLoaderCompanion.loadCenterCrop(context, imageView, url, errorResId)
    }

    /** 加载图片（带默认占位） */
    @JvmStatic
    fun loadUrl(context: Context?, url: String?, imageView: ImageView) {
        // Unlike load, this adds the app_primary colour as placeholder and error, centre-crop, a
        // disk-cache strategy picked from the URL scheme, and a cross-fade.
        ImageLoaderCompanion.loadUrl(context, url, imageView)
    }

    /** 加载图片（适用于已知占位图的场景） */
    @JvmStatic
    fun loadUrlWithPlaceholder(context: Context?, url: String?, imageView: ImageView, resId: Int) {
        ImageLoaderCompanion.loadUrlWithPlaceholder(context, url, imageView, resId)
    }

    /** 圆角矩形加载 */
    @JvmStatic
    fun loadTransformed(context: Context?, imageView: ImageView, url: String?, resId: Int, radius: Int) {
        ImageLoaderCompanion.loadTransformed(context, imageView, url, resId, radius)
    }

    /** 清除 Glide 内存缓存 */
    @JvmStatic
    fun clearMemoryCache(context: Context?) {
        ImageLoaderCompanion.clearMemoryCache(context)
    }

    // ==================== 其他调用名 ====================
    // The names the screens call; each one is one of the loads above.

    @JvmStatic
    fun init(userAgent: String?) = setUserAgent(userAgent)

    /**
     * The model is passed as its toString() text (null stays null and later becomes an empty
     * string), so a non-String model such as a Uri is loaded as a string. This overload also gets
     * cross-fade and the URL-based disk cache, unlike the RequestOptions overload below.
     */
    @JvmStatic
    fun load(context: Context?, imageView: ImageView, model: Any?, placeholderResId: Int) =
        loadUrlWithPlaceholder(context, model?.toString(), imageView, placeholderResId)

    @JvmStatic
    fun load(context: Context?, imageView: ImageView, model: Any?, options: RequestOptions?) =
        loadWithOptions(context, imageView, model, options)

    /**
     * width and height go to override, so Glide decodes at that size instead of the view's
     * measured size; resId is both placeholder and error.
     */
    @JvmStatic
    fun load(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int) =
        ImageLoaderCompanion.loadSized(context, imageView, url, width, height, resId)

    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, model: Any?) = load(context, imageView, model)

    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, model: Any?, placeholderResId: Int) =
        load(context, imageView, model, placeholderResId)

    @JvmStatic
    fun loadImage(context: Context?, imageView: ImageView, model: Any?, options: RequestOptions?) =
        loadWithOptions(context, imageView, model, options)

    @JvmStatic
    fun loadIcon(context: Context?, imageView: ImageView, url: String?) = load(context, imageView, url)

    @JvmStatic
    fun display(context: Context?, imageView: ImageView, model: Any?) = load(context, imageView, model)

    @JvmStatic
    fun display(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int) =
        load(context, imageView, url, width, height, resId)

    @JvmStatic
    fun displayImage(context: Context?, imageView: ImageView, model: Any?) = load(context, imageView, model)

    @JvmStatic
    fun displayImage(context: Context?, imageView: ImageView, model: Any?, placeholderResId: Int) =
        load(context, imageView, model, placeholderResId)

    @JvmStatic
    fun displayImage(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int) =
        load(context, imageView, url, width, height, resId)

    /** 头像：圆形裁剪 */
    @JvmStatic
    fun displayAvatar(context: Context?, imageView: ImageView, url: String?) =
        ImageLoaderCompanion.loadCircle(context, imageView, url, R.color.app_primary)

    /**
     * Same circle path as displayAvatar, which fixes the resource to R.color.app_primary; here the
     * caller picks the placeholder and error resource.
     */
    @JvmStatic
    fun loadCircleImage(context: Context?, imageView: ImageView, url: String?, errorResId: Int) =
        ImageLoaderCompanion.loadCircle(context, imageView, url, errorResId)

    @JvmStatic
    fun loadRoundedImage(context: Context?, imageView: ImageView, url: String?, resId: Int, radius: Int) =
        loadTransformed(context, imageView, url, resId, radius)

    @JvmStatic
    fun loadSized(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int) =
        ImageLoaderCompanion.loadSized(context, imageView, url, width, height, resId)

    /**
     * Same options as loadSized, but this accepts any model type rather than only a String URL.
     */
    @JvmStatic
    fun loadResized(context: Context?, imageView: ImageView, model: Any?, width: Int, height: Int, resId: Int) =
        loadWithOptions(context, imageView, model, ImageLoaderCompanion.sizedOptions(width, height, resId))

    @JvmStatic
    fun loadWithPlaceholder(context: Context?, imageView: ImageView, url: String?, resId: Int) =
        loadUrlWithPlaceholder(context, url, imageView, resId)

    /** 占位图与错误图选项 */
    @JvmStatic
    fun buildOptions(resId: Int): RequestOptions = errorOptions(resId)

    /**
     * buildOptions, createOptions, placeholder, placeholderOptions and getPlaceholder all return a
     * fresh errorOptions instance, with resId as both placeholder and error image.
     */
    @JvmStatic
    fun createOptions(resId: Int): RequestOptions = errorOptions(resId)

    @JvmStatic
    fun placeholder(resId: Int): RequestOptions = errorOptions(resId)

    @JvmStatic
    fun placeholderOptions(resId: Int): RequestOptions = errorOptions(resId)

    @JvmStatic
    fun getPlaceholder(resId: Int): RequestOptions = errorOptions(resId)

    /**
     * pause and resume act on the RequestManager that Glide.with returns for the given context, so
     * pairing them needs the same context. Both do nothing for a null context or a finishing or
     * destroyed Activity.
     */
    @JvmStatic
    fun pause(context: Context?) = ImageLoaderCompanion.pauseRequests(context)

    @JvmStatic
    fun resume(context: Context?) = ImageLoaderCompanion.resumeRequests(context)

    @JvmStatic
    fun clearMemory(context: Context?) = clearMemoryCache(context)

    // ==================== 实现 ====================

    object ImageLoaderCompanion {

        // The first parameter is used as the placeholder resource and, by default, also as the
        // error resource; the last is the disk-cache strategy. With all defaults this gives
        // app_primary for both, centre-crop and AUTOMATIC caching.
        private fun buildOptions(
            size: Int = R.color.app_primary,
            errorResId: Int = size,
            centerCrop: Boolean = true,
            priority: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
        ): RequestOptions {
            var opts = RequestOptions()
                .placeholder(size)
                .error(errorResId)
                .diskCacheStrategy(priority)
            if (centerCrop) opts = opts.centerCrop()
            return opts
        }

        /** 给 URL 字符串模型注入 User-Agent headers */
        private fun withUserAgent(model: Any?): Any? {
            // A null model becomes an empty string before any check, so Glide never receives null
            // from this path.
            val m = nonNullModel(model)
            val ua = userAgent
            if (m is String
                && m.startsWith("http")
                && !ua.isNullOrBlank()
            ) {
                return GlideUrl(
                    m,
                    LazyHeaders.Builder()
                        .addHeader("User-Agent", ua)
                        .build()
                )
            }
            return m
        }

        private fun buildRequest(context: Context, model: Any?): RequestBuilder<Drawable> {
            // Glide.with gets the caller's context, so the request follows that Activity's or the
            // application's lifecycle.
            return Glide.with(context).load(withUserAgent(model))
        }

        private fun isContextAlive(context: Context?): Boolean {
            if (context == null) return false
            if (context is Activity) return !context.isFinishing && !context.isDestroyed
            if (context is FragmentActivity) return !context.isFinishing && !context.isDestroyed
            // Any context that is not an Activity, such as the application context, counts as
            // usable.
            return true
        }

        private fun nonNullModel(model: Any?): Any = model ?: ""

        /** 根据 URL 协议返回磁盘缓存策略 */
        private fun priorityFor(url: String): DiskCacheStrategy = when {
            isHttpUrl(url) -> DiskCacheStrategy.RESOURCE // 网络图：缓存解码后的资源
            else -> DiskCacheStrategy.AUTOMATIC          // 本地图/占位图：自动处理
        }

        /** 判断是否为网络 URL */
        private fun isHttpUrl(url: String): Boolean =
            url.startsWith("http://") || url.startsWith("https://")

        /** 执行加载的统一方法（transition 为 null 且 centerCrop 为 true 时使用淡入过渡）*/
        private fun loadInto(
            context: Context?,
            model: Any?,
            imageView: ImageView,
            options: RequestOptions? = null,
            transition: TransitionOptions<*, *>? = null,
            transform: Transformation<Bitmap>? = null,
            centerCrop: Boolean = false
        ) {
            // Returns before building anything for a null context or a finishing or destroyed
            // Activity, so no request starts for a screen that is gone and the view keeps its
            // current drawable.
            if (!isContextAlive(context)) return
            try {
                // The non-null assertion relies on the isContextAlive check above, which returns
                // false for null.
                val glide: RequestBuilder<Drawable> = buildRequest(context!!, model)
                if (options != null) glide.apply(options)
                transform?.let { glide.transform(it) }
                // An explicit transition wins. Otherwise the cross-fade is added only when
                // centerCrop is true, which only loadUrl and loadUrlWithPlaceholder pass.
                if (transition != null) {
                    @Suppress("UNCHECKED_CAST")
                    glide.transition(transition as TransitionOptions<*, in Drawable>)
                } else if (centerCrop) {
                    glide.transition(DrawableTransitionOptions.withCrossFade())
                }
                // Any exception while building or starting the request is discarded, so callers
                // get no error signal.
                glide.into(imageView)
            } catch (_: Exception) {
            }
        }

        fun setUserAgent(userAgent: String?) {
            ImageLoader.userAgent = userAgent
        }

        /** 使用指定选项加载 */
        fun loadWithOptions(context: Context?, imageView: ImageView, model: Any?, options: RequestOptions?) {
            loadWithTransition(context, imageView, model, options, null)
        }

        fun load(context: Context?, imageView: ImageView, model: Any?) {
            loadWithOptions(context, imageView, model, null)
        }

        fun loadWithTransition(
            context: Context?,
            imageView: ImageView,
            model: Any?,
            options: RequestOptions?,
            transition: TransitionOptions<*, *>?
        ) {
            loadInto(context, model, imageView, options, transition)
        }

        /** 居中裁剪加载 */
        fun loadCenterCrop(context: Context?, imageView: ImageView, url: String?, errorResId: Int) {
            // errorOptions sets resId for both placeholder and error; centre-crop is added on top.
            val opts = errorOptions(errorResId).centerCrop()
            loadWithOptions(context, imageView, url, opts)
        }

        /** 圆形裁剪 */
        fun loadCircle(context: Context?, imageView: ImageView, url: String?, errorResId: Int) {
            val opts = errorOptions(errorResId).centerCrop().circleCrop()
            loadWithOptions(context, imageView, url, opts)
        }

        /** 链式配置：占位图与错误图 */
        fun errorOptions(errorResId: Int): RequestOptions {
            return RequestOptions()
                .placeholder(errorResId)
                .error(errorResId)
        }

        /** 自定义尺寸（占位图 + 错误图 + 指定尺寸） */
        fun sizedOptions(width: Int, height: Int, errorResId: Int): RequestOptions {
            // override fixes the decode size in pixels; for example, 200 and 200 decode a 200x200
            // image whatever the view's size.
            return RequestOptions()
                .placeholder(errorResId)
                .error(errorResId)
                .override(width, height)
        }

        // ========== 常用加载 ==========
        /** 带默认占位符的加载 */
        fun loadUrl(context: Context?, url: String?, imageView: ImageView) {
            val m = url ?: ""
            loadInto(context, m, imageView, buildOptions(priority = priorityFor(m)), null, null, centerCrop = true)
        }

        /** 带占位符的常用加载 */
        fun loadUrlWithPlaceholder(context: Context?, url: String?, imageView: ImageView, resId: Int) {
            val m=url ?: ""
            // resId is both placeholder and error. The positional arguments follow buildOptions'
            // order: placeholder, error, centerCrop, disk strategy.
            loadInto(context, m, imageView, buildOptions(resId, resId, true, priorityFor(m)), null, null, centerCrop = true)
        }

        /** 圆角加载（内容区居中裁剪 + 指定圆角半径）*/
        fun loadTransformed(context: Context?, imageView: ImageView, url: String?, resId: Int, radius: Int) {
            // Both transformations apply in the order given, and RoundedCorners takes pixels. With
            // radius 16, the image is first cropped to fill the view, then its corners are rounded
            // by 16 pixels.
            val opts = errorOptions(resId).transform(
                CenterCrop(),
                RoundedCorners(radius)
            )
            loadWithOptions(context, imageView, url, opts)
        }

        /** 自定义尺寸加载 */
        fun loadSized(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int) {
            val opts = sizedOptions(width, height, resId)
            loadWithOptions(context, imageView, url, opts)
        }

        /** 适应模式加载（保持原始比例，不裁剪）*/
        fun loadFitCenter(context: Context?, imageView: ImageView, url: String?, resId: Int) {
            val opts = errorOptions(resId).fitCenter()
            loadWithOptions(context, imageView, url, opts)
        }

        // ========== 生命周期管理 ==========
        /** 暂停请求 */
        fun pauseRequests(context: Context?) {
            // Same guard as loadInto; any exception from Glide is discarded.
            if (!isContextAlive(context)) return
            try {
                Glide.with(context!!).pauseRequests()
            } catch (_: Exception) {
            }
        }

        /** 恢复请求 */
        fun resumeRequests(context: Context?) {
            if (!isContextAlive(context)) return
            try {
                Glide.with(context!!).resumeRequests()
            } catch (_: Exception) {
            }
        }

        /** 清除 Glide 内存缓存 */
        fun clearMemoryCache(context: Context?) {
            // A null context falls back to the application context from AppGlobals.
            val ctx = context ?: AppGlobals.getAppContext()
            // Glide allows clearMemory only on the main thread, so other threads post the call
            // there. In that case it runs later, after this method has returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(ctx).clearMemory()
            } else {
                Handler(Looper.getMainLooper()).post { clearMemory(ctx) }
            }
        }

        /** 在主线程同步清理（由 [clearMemoryCache] 根据线程决定调用方式）*/
        private fun clearMemory(context: Context) {
            Glide.get(context).clearMemory()
        }
    }
}
