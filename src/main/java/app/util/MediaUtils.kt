/*
 * Turns a content URI or a file path into a PSMedia holding local paths, size and a thumbnail.
 * resolveMedia reads the MIME type, copies the URI's bytes into a timestamped file under the
 * picture path, and passes that copy to processImage or processVideo. resolveMediaList repeats
 * this for each URI, while resolveMediaPath skips the copy and works on the given path.
 * processImage may write a compressed copy and a thumbnail, each named by createTimestampName,
 * whose lastNameTime is the only shared state. Failures are logged and come back as null rather
 * than thrown to the caller.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import image.ImageUtils
import log.Logger
import app.media.MediaHelper
import app.res.AppConfig
import image.FileUtils
import com.qualedex.application.model.PSMedia
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 媒体文件处理工具类
 * 提供图片和视频文件的压缩、元数据提取等功能
 */
object MediaUtils {

    @JvmStatic
    fun resolveMedia(
        context: Context,
        uri: Uri?,
        isCompress: Boolean,
        needThumb: Boolean
    ): PSMedia? {
        if (uri == null) {
            return null
        }
        var resultMedia: PSMedia? = null
        var originFile: File? = null
        try {
            val copyMimeType = resolveMimeType(context, uri)
            // Only MIME types containing "image" or "video" are copied. Any other type, including
            // the empty string when no type is found, leaves resultMedia null and writes nothing.
            if (copyMimeType.contains("image")) {
                val fileName = "IMG_${createTimestampName()}.jpg"
                val path = AppConfig.getPicturePath() + "/" + fileName
                originFile = File(path)
                MediaHelper.copyUriToFile(context, uri, originFile)
                resultMedia = processImage(copyMimeType, path, isCompress, needThumb)
            } else if (copyMimeType.contains("video")) {
                val fileName = "VIDEO_${createTimestampName()}.mp4"
                val path = AppConfig.getPicturePath() + "/" + fileName
                originFile = File(path)
                MediaHelper.copyUriToFile(context, uri, originFile)
                resultMedia = processVideo(copyMimeType, path)
            }

            val path = resultMedia?.localPath
            val width = resultMedia?.width
            val height = resultMedia?.height
            Logger.info(
                "IMUtils",
                "path:$path mimeType:$copyMimeType width:$width height:$height"
            )
        } catch (e: Exception) {
            Logger.info("PSMediaUtils", "文件处理失败:" + e.message)
        }
        // The copy is removed whenever no media came out, which happens when the copy or the
        // processing threw. On success it stays as the media's file.
        if (resultMedia == null && originFile != null) {
            originFile.delete()
        }
        return resultMedia
    }

    @JvmStatic
    fun resolveMediaList(
        context: Context,
        uris: List<Uri>?,
        isCompress: Boolean,
        needThumb: Boolean
    ): ArrayList<PSMedia>? {
        if (uris == null) {
            return null
        }

        val result = ArrayList<PSMedia>()
        // URIs that yield null are dropped, so the list can be shorter than the input and may be
        // empty. The rest keep their order.
        for (item in uris) {
            val media = resolveMedia(context, item, isCompress, needThumb)
            if (media != null) {
                result.add(media)
            }
        }
        return result
    }

    /**
     * 生成时间戳文件名
     */
    private fun createTimestampName(): String {
        // The pattern yields 17 digits, e.g. 20240131235959123, which sorts in time order. Each
        // name takes a later millisecond than the one before, so a copy and the compressed image
        // made from it never share a file name.
        val time = synchronized(this) {
            maxOf(System.currentTimeMillis(), lastNameTime + 1).also { lastNameTime = it }
        }
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
            .format(Date(time))
        return timeStamp
    }

    /**
     * Holds the last millisecond handed out as a name; it is read and written only inside
     * synchronized(this) in createTimestampName.
     */
    private var lastNameTime = 0L

    /**
     * 处理图片压缩和缩略图生成
     * 
     * @param mimeType 媒体类型
     * @param localPath 本地文件路径
     * @param isCompress 是否需要压缩
     * @param needThumb 是否需要生成缩略图
     * @return 处理后的媒体对象
     */
    private fun processImage(
        mimeType: String,
        localPath: String,
        isCompress: Boolean,
        needThumb: Boolean
    ): PSMedia {
        val psMedia = PSMedia()
        psMedia.mimeType = mimeType
        val outPutList = ArrayList<File>()
        try {
            var outFile = File(localPath)
            var thumbFile: File?

            // 压缩图片
            if (isCompress) {
                val fileName = "IMG_${createTimestampName()}.jpg"
                val path = AppConfig.getPicturePath() + "/" + fileName
                // Each output file is listed before it is written, so a failure can delete partial
                // output.
                outPutList.add(File(path))
                // The compressed image is made with 720, 1280 and JPEG quality 80, and it replaces
                // outFile. The thumbnail and the reported size therefore come from the compressed
                // copy.
                outFile = ImageUtils.saveCompressedImage(
                    outFile, 720, 1280,
                    Bitmap.CompressFormat.JPEG, 80, path
                )
            }
            // 生成缩略图
            if (needThumb) {
                val fileName = "IMG_${createTimestampName()}.jpg"
                val path = AppConfig.getPicturePath() + "/thumb/" + fileName
                outPutList.add(File(path))
                thumbFile = ImageUtils.saveCompressedImage(
                    outFile, 360, 720,
                    Bitmap.CompressFormat.JPEG, 70, path
                )
                psMedia.localThumbnailPath = thumbFile.path
            }

            val imageSize = BitmapSaver.getImageSize(outFile.path)
            psMedia.mediaType = 0
            psMedia.localOriginalPath = localPath
            psMedia.localPath = outFile.path
            psMedia.width = imageSize[0]
            psMedia.height = imageSize[1]
        } catch (e: IOException) {
            // 删除中间文件
            for (item in outPutList) {
                item.delete()
            }
            Logger.error("IMUtils", "图片处理失败:" + e.message)
            // On an IOException the media falls back to the unprocessed file for both its path and
            // its thumbnail, with the size read from that file.
            val imageSize = BitmapSaver.getImageSize(localPath)
            psMedia.width = imageSize[0]
            psMedia.height = imageSize[1]
            psMedia.localPath = localPath
            psMedia.localThumbnailPath = localPath
        } catch (e: Exception) {
            // 删除中间文件
            for (item in outPutList) {
                item.delete()
            }
            // Other exceptions propagate after cleanup, so resolveMedia or resolveMediaPath
            // catches and logs them.
            throw e
        }
        return psMedia
    }

    /**
     * 处理文件路径
     */
    @JvmStatic
    fun resolveMediaPath(
        context: Context,
        path: String?,
        isCompress: Boolean,
        needThumb: Boolean
    ): PSMedia? {
        var resultMedia: PSMedia? = null  //处理结果
        if (path == null) {
            return null
        }
        try {
            val copyMimeType = FileUtils.getMimeType(path) ?: ""
            // Anything not containing "image" goes to processVideo, including an unknown type
            // mapped to the empty string. There VideoMetadataReader throws if the file is missing.
            resultMedia = if (copyMimeType.contains("image")) {
                processImage(copyMimeType, path, isCompress, needThumb)
            } else {
                processVideo(copyMimeType, path)
            }

            // This local path shadows the parameter and holds the processed path, used for logging
            // only.
            val path = resultMedia.localPath
            val width: Int = resultMedia.width
            val height: Int = resultMedia.height
            Logger.info(
                "IMUtils",
                "path:$path mimeType:$copyMimeType width:$width height:$height"
            )
        } catch (e: Exception) {
            Logger.info("PSMediaUtils", "文件处理失败:" + e.message)
        }

        return resultMedia
    }

    /**
     * 解析 MIME 类型
     */
    private fun resolveMimeType(context: Context, uri: Uri): String {
        // The content resolver's type is tried first. If it throws, returns null or is blank, the
        // extension-based lookup on the URI string is used instead, and the result is "" if that
        // fails too.
        var mimeType = runCatching { context.contentResolver.getType(uri) }.getOrNull().orEmpty()
        if (mimeType.isNotBlank()) {
            return mimeType
        }
        return runCatching { FileUtils.getMimeType(uri.toString()) }.getOrNull().orEmpty()
    }

    /**
     * 处理视频文件
     * 
     * @param mimeType 媒体类型
     * @param localPath 本地文件路径
     * @return 处理后的媒体对象
     */
    private fun processVideo(
        mimeType: String,
        localPath: String
    ): PSMedia {
        val resultMedia = PSMedia()
        resultMedia.mimeType = mimeType
        resultMedia.mediaType = 1

        // The constructor throws when the path is empty or missing, and resolveMedia and
        // resolveMediaPath catch that.
        val videoMetadataReader = VideoMetadataReader(localPath)
        // Width and height are -1 when the metadata lacks them.
        resultMedia.width = videoMetadataReader.getVideoWidth()
        resultMedia.height = videoMetadataReader.getVideoHeight()
        val thumbnailPath = videoMetadataReader.extractFrameThumbnail(AppConfig.getPicturePath() + "/thumb/")
        resultMedia.localPath = localPath
        resultMedia.localThumbnailPath = thumbnailPath
        videoMetadataReader.release()

        return resultMedia
    }
}
