/*
 * Decodes image files at a reduced size, turns them upright from their EXIF orientation and writes
 * bitmaps out as compressed files. saveCompressedImage calls loadRotatedBitmap, which reads the
 * bounds, picks a power-of-two sample size, decodes and rotates. saveAsJpeg and saveImageFromUrl
 * both end in saveBitmap. saveImageFromUrl waits for a Glide load to finish, so it belongs on a
 * background thread.
 */
package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import app.res.AppConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtils {

    /**
     * 根据原始图片大小和目标图片大小计算最匹配的InSampleSize，用来缩小图片
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // InSampleSize的取值可以为2^n（1，2，4，8，16，32......）
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1

        // Only an image larger than the target on some side is sampled down; otherwise 1 keeps
        // full size.
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Doubles while one more halving still leaves both sides at least the target. For
            // 4000x3000 with a 1000x750 target, the halves 2000x1500 pass at 1 and 2 and fail at 4
            // (500 < 1000), giving 4 and a 1000x750 decode.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * @param imageFile 原始图片路径
     * @param destinationPath 目标路径
     * @param reqWidth 目标宽
     * @param reqHeight 目标高
     * @param compressFormat 压缩文件格式
     * @param quality 压缩率(0-100)
     * @return 目标文件
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveCompressedImage(
        imageFile: File,
        reqWidth: Int,
        reqHeight: Int,
        compressFormat: Bitmap.CompressFormat,
        quality: Int,
        destinationPath: String
    ): File {
        val saveFile = File(destinationPath)
        // destinationPath must name a parent directory; a bare file name has none and throws here.
        val parentFile = saveFile.parentFile!!
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }

        var fileOutputStream: FileOutputStream? = null
        try {
            fileOutputStream = FileOutputStream(destinationPath)
            // The result is only sampled by a power of two, so it can still be larger than
            // reqWidth x reqHeight.
            val bitmap: Bitmap = loadRotatedBitmap(imageFile, reqWidth, reqHeight)
            bitmap.compress(compressFormat, quality, fileOutputStream)
        } finally {
            // Runs even when decoding or compressing throws; the exception still reaches the
            // caller.
            fileOutputStream?.apply {
                flush()
                close()
            }
        }
        return saveFile
    }

    /**
     * 按目标尺寸采样加载Bitmap，并按EXIF方向旋转
     *
     * @param imageFile 原始图片路径
     * @param reqWidth  目标宽
     * @param reqHeight 目标高
     * @return Bitmap
     */
    @JvmStatic
    @Throws(IOException::class)
    fun loadRotatedBitmap(
        imageFile: File,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        val options = BitmapFactory.Options()
        // This pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(imageFile.absolutePath, options)
        // 计算inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        // 使用计算出来的inSampleSize再次解析图片
        options.inJustDecodeBounds = false
        // Throws when the file cannot be decoded as an image.
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, options)!!

        // 读取图片的旋转角度
        val orientation = ExifInterface(imageFile.absolutePath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_UNDEFINED
        )
        // 启用矩阵，对图片进行旋转
        val matrix = Matrix()
        // Only the three pure rotations are handled; any other orientation leaves the matrix as
        // identity. A 90 or 270 turn swaps width and height.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
            }
        }

        // 生成新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * 将Bitmap保存成JPEG图片
     *
     * @param bitmap   Bitmap
     * @param fileName 文件名
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveAsJpeg(bitmap: Bitmap, fileName: String) {
        // Quality is fixed at 90.
        saveBitmap(bitmap, fileName, Bitmap.CompressFormat.JPEG, 90)
    }

    /**
     * 保存bitmap到指定路径的文件
     *
     * @param bitmap   bitmap
     * @param fileName filename
     * @param format   format
     * @param quality  quality 0 - 100
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveBitmap(
        bitmap: Bitmap,
        fileName: String,
        format: Bitmap.CompressFormat,
        quality: Int
    ) {
        var out: FileOutputStream? = null
        try {
            // A failure to open the file propagates to the caller; only a failing close is
            // swallowed below.
            out = FileOutputStream(fileName)
            bitmap.compress(format, quality, out)
            out.close()
        } finally {
            try {
                out?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 加载图片到内存中，并保存到app本地磁盘文件中
     */
    @JvmStatic
    fun saveImageFromUrl(context: Context, url: String?): String? {
        try {
            // SIZE_ORIGINAL asks for the full source size, and get() blocks until the load ends.
            val bitmap: Bitmap? = Glide.with(context)
                .asBitmap()
                .load(url)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            if (bitmap != null) {
                val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                val currentDateandTime = sdf.format(Date())
                // Saved under AppConfig.rootDir, named from the local time down to the second.
                val imagePath = "${AppConfig.rootDir}/IMG_${currentDateandTime}.jpg"
                saveAsJpeg(bitmap, imagePath)
                return imagePath
            }
        } catch (e : Exception) {
            // Any load or write error is printed, and the caller gets null.
            e.printStackTrace()
        }
        return null
    }
}
