/*
 * Configures Glide for the whole app. applyOptions sets a 30 MB internal disk cache, plus a memory
 * cache and bitmap pool each sized to one eighth of the heap limit, RGB_565 decoding and disk
 * caching of decoded resources as defaults for every request. registerComponents sends GlideUrl
 * loads through an OkHttp client, and manifest parsing for older Glide modules is turned off.
 */
package com.qualedex.application

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

class K3GlideModuleConfig : AppGlideModule() {
    /**
     * 1024 * 1024 * 30 = 31,457,280 bytes.
     */
    private val diskSize = 1024 * 1024 * 30L
    /**
     * For a 256 MB heap limit this gives 268,435,456 / 8 = 33,554,432 bytes.
     */
    private val memorySize = Runtime.getRuntime().maxMemory().toInt() / 8

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置内存和磁盘缓存大小
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "cache", diskSize))
        builder.setMemoryCache(LruResourceCache(memorySize.toLong()))
        // Memory cache and bitmap pool each get this amount, so together they may hold up to a
        // quarter of the heap limit.
        builder.setBitmapPool(LruBitmapPool(memorySize.toLong()))
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
        // wherever Glide applies the preferred format.
        val options = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
        // The return value is ignored, which is why CheckResult is suppressed; RESOURCE stores the
        // decoded, transformed result on disk rather than the source data.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        builder.setDefaultRequestOptions(options)
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        val client = okhttp3.OkHttpClient.Builder()
            .build()
        // Replaces Glide's default network loader for GlideUrl to InputStream with one backed by
        // an OkHttp client using default settings.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
