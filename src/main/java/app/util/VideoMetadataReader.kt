/*
 * Wraps one MediaMetadataRetriever opened on a video file, for reading its size, duration and a
 * frame. The constructor checks the path, opens the retriever and caches the duration. The getters
 * and extractFrameThumbnail then read from it. release frees it and sets the field to null, after
 * which every other method throws NullPointerException.
 */
package app.util

import android.media.MediaMetadataRetriever
import android.text.TextUtils
import java.io.File
import java.io.IOException

/**
 * 视频元数据读取器
 * 用于读取视频文件的各种元信息，如宽度、高度、时长、缩略图等
 * 
 * 使用 Android MediaMetadataRetriever 实现视频信息的提取
 */
class VideoMetadataReader {

    /** 
     * MediaMetadataRetriever 实例
     * 用于访问底层媒体框架的视频帧和元数据
     */
    private var retriever: MediaMetadataRetriever? = null

    /** 视频时长（毫秒） */
    private var durationMs: Long

    /**
     * 构造函数
     * 初始化 MediaMetadataRetriever 并读取视频基本信息
     * 
     * @param path 视频文件路径
     * @throws RuntimeException 当路径为空或不存在时抛出
     */
    @Throws(RuntimeException::class)
    constructor(path: String?) {
        if (TextUtils.isEmpty(path)) {
            throw RuntimeException("path must be not null !")
        }
        val file = File(path)
        if (!file.exists()) {
            throw RuntimeException("path file  not exists !")
        }
        retriever = MediaMetadataRetriever()
        retriever!!.setDataSource(file.absolutePath)
        val durationString = getDurationString()
        // A missing duration becomes 0, while a non-numeric one makes toLong throw
        // NumberFormatException out of the constructor.
        durationMs = if (!TextUtils.isEmpty(durationString)) durationString!!.toLong() else 0
    }

    /**
     * 提取视频帧作为缩略图并保存到文件
     *
     * @param outPutFileDirPath 输出文件的目录路径
     * @return 生成的缩略图文件路径
     */
    fun extractFrameThumbnail(outPutFileDirPath: String): String {
        // With no time argument the retriever chooses the frame. BitmapSaver writes it under the
        // given directory and returns its path.
        return BitmapSaver.saveBitmap(retriever!!.getFrameAtTime(), outPutFileDirPath)
    }

    /**
     * 获取视频高度
     *
     * @return 视频高度（像素），获取失败时返回-1
     */
    fun getVideoHeight(): Int {
        val height = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        // For example, metadata "1080" gives 1080, and absent metadata gives -1.
        return if (TextUtils.isEmpty(height)) -1 else height!!.toInt()
    }

    /**
     * 获取视频时长（毫秒）
     *
     * @return 表示视频时长的字符串（毫秒）
     */
    fun getDurationString(): String? {
        return retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
    }

    /**
     * 获取视频宽度
     *
     * @return 视频宽度（像素），获取失败时返回-1
     */
    fun getVideoWidth(): Int {
        val originalWidth = retriever!!.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        return if (TextUtils.isEmpty(originalWidth)) -1 else originalWidth!!.toInt()
    }

    /**
     * 释放资源
     * 在使用完毕后必须调用此方法来释放 MediaMetadataRetriever 占用的系统资源
     */
    fun release() {
        // A second call returns here, so release may be called more than once.
        if (retriever == null) return
        try {
            retriever!!.release()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        retriever = null
    }


}
