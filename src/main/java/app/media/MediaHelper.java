/*
 * Saves media into Android's shared media store in four ways: downloading a URL with OkHttp,
 * copying a local file, compressing a Bitmap, and copying a content Uri to a plain file. Each
 * store write follows one path. A MediaStore row is created through insertMediaRecord, which
 * chooses the collection and folder from mediaType and the API level. An output stream is then
 * opened on the returned Uri and filled in 2048-byte chunks. On Android Q and later, downloads are
 * inserted as pending, then published once complete or deleted on failure. Below Q, the written
 * path is handed to the media scanner instead.
 */
package app.media;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import log.Logger;
import image.FileUtils;
import app.util2.VersionUtils;

public class MediaHelper {
    /**
     * Receives downloadFile events. onStart runs on the caller's thread before the request is
     * sent, and the rest run on an OkHttp worker thread. Each terminal path calls onFinish
     * immediately before onSuccess, onFailure or onCancel.
     */
    public interface MediaCallback {
        void onStart();
        /**
         * totalBytes is the body's content length, which OkHttp reports as -1 when unknown.
         * downloadedBytes is the running sum and currentBytes is the last chunk, at most 2048. For
         * example, reads of 2048, 2048 and 904 bytes of a 5000-byte body report (5000, 2048,
         * 2048), (5000, 4096, 2048) and (5000, 5000, 904).
         */
        void onProgress(long totalBytes, long downloadedBytes, long currentBytes);
        void onSuccess(Uri fileUri);
        void onFailure(String error);
        void onFinish();
        void onCancel();
    }

    /**
     * Returns as soon as the call is enqueued, and all saving happens in the response callback. A
     * new OkHttpClient is built for every download.
     */
    public static void downloadFile(
            Context context,
            String url,
            String fileName,
            int mediaType, // 1-图片, 2-音频, 3-视频
            MediaCallback callback) {

        if (callback != null) {
            callback.onStart();
        }

        if (TextUtils.isEmpty(fileName)) {
            fileName = generateFileName(mediaType);
        }

        // The three two-hour timeouts give the call a long window for large media files.
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(2, TimeUnit.HOURS)
                .readTimeout(2, TimeUnit.HOURS)
                .writeTimeout(2, TimeUnit.HOURS)
                .build();

        // fileName may be reassigned above, so an effectively final copy is needed for the
        // anonymous callback to capture it.
        String finalFileName = fileName;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFinish();
                    callback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Uri uri = null;
                InputStream input = null;
                OutputStream output = null;
                boolean success = false;

                try {
                    // Checked before any record is inserted, so uri is still null and the finally
                    // block's cleanup does nothing but close the response.
                    if (call.isCanceled()) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onCancel();
                        }
                        return;
                    }

                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("下载失败，HTTP " + response.code());
                        }
                        return;
                    }

                    ResponseBody body = response.body();
                    if (body == null) {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("下载失败，响应内容为空");
                        }
                        return;
                    }

                    // Inserted as pending with zero duration and size, so no width, height or
                    // duration columns are written. On Q and later the row stays hidden from other
                    // apps until publishPending clears the flag.
                    uri = insertMediaRecord(context, null, finalFileName, mediaType, 0, 0, 0, true);
                    if (uri != null) {
                        output = context.getContentResolver().openOutputStream(uri);
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("创建文件失败");
                        }
                        return;
                    }

                    // If the resolver gives no stream, the record already inserted is removed in
                    // finally because success stays false.
                    if (output != null) {
                        input = body.byteStream();
                        byte[] buf = new byte[2048];
                        long total = body.contentLength();
                        long sumLen = 0;

                        int len;
                        while ((len = input.read(buf)) != -1) {
                            output.write(buf, 0, len);
                            sumLen += len;

                            // 报告进度
                            if (callback != null) {
                                callback.onProgress(total, sumLen, len);
                            }
                        }

                        // The streams are closed before publishing so the whole file is on disk
                        // when the record becomes visible or is scanned.
                        output.flush();
                        FileUtils.closeQuietly(output, input);

                        publishPending(context, uri);
                        // Below Q there is no pending flag, so the media scanner is what makes the
                        // new file known to the store.
                        if (VersionUtils.isBelowAndroidQ()) {
                            // 进行媒体库扫描
                            scanMediaFile(context, FileUtils.getPathFromUri(context, uri), FileUtils.getMimeType(finalFileName));
                        }
                        // Set before the callbacks so that an exception thrown from onSuccess
                        // lands in the catch block without deleting the finished file.
                        success = true;

                        if (callback != null) {
                            callback.onFinish();
                            callback.onSuccess(uri);
                        }
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                            callback.onFailure("保存文件失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFinish();
                        callback.onFailure(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "保存文件失败");
                    }
                } finally {
                    // Cleanup runs in this order: close the streams, delete the record unless it
                    // completed (deleteIncomplete acts only on Q and later), then close the
                    // response to release the connection.
                    FileUtils.closeQuietly(output, input);
                    if (!success) {
                        deleteIncomplete(context, uri);
                    }
                    response.close();
                }
            }
        });
    }

    /**
     * Builds a name from the current time to the second, so two calls in the same second produce
     * the same name. Type 1 gives IMG_<stamp>.jpg, 2 gives AUDIO_<stamp>.mp3, 3 gives
     * VIDEO_<stamp>.mp4, and any other value gives FILE_<stamp> with no extension.
     */
    private static String generateFileName(int mediaType) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String id = format.format(new Date());
        switch (mediaType) {
            case 1:
                return String.format("IMG_%s.jpg", id);
            case 2:
                return String.format("AUDIO_%s.mp3", id);
            case 3:
                return String.format("VIDEO_%s.mp4", id);
            default:
                return String.format("FILE_%s", id);
        }
    }

    /**
     * Non-pending insert used by the file copy and bitmap save paths, which write synchronously
     * and never publish later.
     */
    private static Uri insertRecord(
            Context context,
            File file,
            String fileName,
            int mediaType,
            long duration,
            int width,
            int height) {
        return insertMediaRecord(context, file, fileName, mediaType, duration, width, height, false);
    }

    /**
     * Returns the Uri to write to, or null when the resolver rejects the insert. DATE_TAKEN is
     * stored in milliseconds while DATE_ADDED and DATE_MODIFIED use whole seconds; for example,
     * 123456 ms becomes 123 through integer division.
     */
    private static Uri insertMediaRecord(
            Context context,
            File file,
            String fileName,
            int mediaType,
            long duration,
            int width,
            int height,
            boolean isPending) {

        long timeMillis = System.currentTimeMillis();
        long timeSeconds = timeMillis / 1000;

        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, FileUtils.getMimeType(fileName));
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, timeMillis);
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, timeSeconds);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, timeSeconds);

        // The pending flag is applied only when requested and only on Q and later, where the
        // column exists.
        if (VersionUtils.isAndroidQOrLater() && isPending) {
            contentValues.put(MediaStore.Images.Media.IS_PENDING, 1);
        }

        // SIZE is filled from the source file only when FileUtils.fileExists accepts it, so the
        // download and bitmap paths leave it unset.
        if (FileUtils.fileExists(file)) {
            contentValues.put(MediaStore.MediaColumns.SIZE, file.length());
        }

        // On Q and later each type goes to its standard folder through RELATIVE_PATH (Pictures,
        // Music, Movies or Download). Below Q an absolute DATA path inside the app's external
        // files directory is used, and that directory is created first.
        switch (mediaType) {
            case 1: // 图片
                if (VersionUtils.isAndroidQOrLater()) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                } else {
                    String cachePath = FileUtils.getExternalFilesPath(context);
                    FileUtils.getOrCreateDir(cachePath);
                    contentValues.put(MediaStore.Images.Media.DATA, cachePath + "/" + fileName);
                }
                // Zero or negative dimensions are treated as unknown and omitted.
                if (width > 0) contentValues.put(MediaStore.Images.Media.WIDTH, width);
                if (height > 0) contentValues.put(MediaStore.Images.Media.HEIGHT, height);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            case 2: // 音频
                if (VersionUtils.isAndroidQOrLater()) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
                } else {
                    String cachePath = FileUtils.getExternalFilesPath(context);
                    FileUtils.getOrCreateDir(cachePath);
                    contentValues.put(MediaStore.Images.Media.DATA, cachePath + "/" + fileName);
                }
                if (duration > 0) contentValues.put(MediaStore.Video.Media.DURATION, duration);
                return context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);

            case 3: // 视频
                if (VersionUtils.isAndroidQOrLater()) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                } else {
                    String cachePath = FileUtils.getExternalFilesPath(context);
                    FileUtils.getOrCreateDir(cachePath);
                    contentValues.put(MediaStore.Images.Media.DATA, cachePath + "/" + fileName);
                }
                if (duration > 0) contentValues.put(MediaStore.Video.Media.DURATION, duration);
                if (width > 0) contentValues.put(MediaStore.Video.Media.WIDTH, width);
                if (height > 0) contentValues.put(MediaStore.Video.Media.HEIGHT, height);
                return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

            default: // 其他文件
                // Other types go to the Downloads collection on Q and later. Below Q no row is
                // inserted; instead a Uri for a file path built by FileUtils is returned.
                if (VersionUtils.isAndroidQOrLater()) {
                    contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                    return context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                } else {
                    String cachePath = FileUtils.getExternalFilePath(context, Environment.DIRECTORY_DOWNLOADS, fileName);
                    File downloadFile = FileUtils.getOrCreateDir(cachePath);
                    return FileUtils.getFileUri(context, downloadFile);
                }
        }
    }

    /**
     * Clearing IS_PENDING makes the finished item visible to other apps. It does nothing below Q
     * or for a null Uri.
     */
    private static void publishPending(Context context, Uri uri) {
        if (VersionUtils.isAndroidQOrLater() && uri != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    /**
     * Removes a partly written item on Q and later. A failed delete is only logged, and below Q
     * this method deletes nothing.
     */
    private static void deleteIncomplete(Context context, Uri uri) {
        if (VersionUtils.isAndroidQOrLater() && uri != null) {
            try {
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                Logger.error("MediaHelper", "清理未完成的媒体文件失败: " + e.getMessage());
            }
        }
    }

    /**
     * Copies the content behind a Uri into file, overwriting it. IOExceptions are printed and not
     * rethrown, so the caller gets no failure signal.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[2048];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(outputStream, inputStream);
        }
    }

    public static Uri copyFileToMedia(
            Context context,
            String filePath,
            String displayName,
            int mediaType,
            long duration,
            int width,
            int height) {

        // The source is checked before a name is generated or any record is inserted, so a missing
        // file leaves the store untouched and returns null.
        File file = FileUtils.toFile(filePath);
        if (file == null || !file.exists()) {
            Logger.error("MediaHelper", "源文件不存在");
            return null;
        }

        if (TextUtils.isEmpty(displayName)) {
            displayName = generateFileName(mediaType);
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            // Inserted as non-pending with SIZE taken from the source file.
            Uri uri = insertRecord(context, file, displayName, mediaType, duration, width, height);
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
            }

            if (outputStream != null) {
                // 读取源文件
                inputStream = new BufferedInputStream(new FileInputStream(filePath));

                byte[] buffer = new byte[2048];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();

                if (VersionUtils.isBelowAndroidQ()) {
                    // 进行媒体库扫描
                    scanMediaFile(context, FileUtils.getPathFromUri(context, uri), FileUtils.getMimeType(displayName));
                }
            }
            // Returns null when insertion fails or an IOException occurs during the copy.
            return uri;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(outputStream, inputStream);
        }
        return null;
    }

    /**
     * Saves under a generated IMG_ name in the image collection.
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        return saveBitmapAs(context, bitmap, null);
    }

    public static Uri saveBitmapAs(Context context, Bitmap bitmap, String displayName) {
        if (bitmap == null) {
            Logger.error("MediaHelper", "Bitmap is null");
            return null;
        }

        if (TextUtils.isEmpty(displayName)) {
            displayName = generateFileName(1);
        }

        OutputStream outputStream = null;
        try {
            // The record is always an image, and its width and height come from the bitmap.
            Uri uri = insertRecord(context, null, displayName, 1, 0, bitmap.getWidth(), bitmap.getHeight());
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
            }

            if (outputStream != null) {
                // Encodes as JPEG at quality 100, the highest setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();

                if (VersionUtils.isBelowAndroidQ()) {
                    // 进行媒体库扫描
                    scanMediaFile(context, FileUtils.getPathFromUri(context, uri), FileUtils.getMimeType(displayName));
                }
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(outputStream);
        }
        return null;
    }

    /**
     * Always stored as an image with a generated name.
     */
    public static Uri copyFile(Context context, String filePath) {
        return copyFileAs(context, filePath, null);
    }

    /**
     * mediaType is fixed at 1, so any file copied this way goes into the image collection whatever
     * its content.
     */
    public static Uri copyFileAs(Context context, String filePath, String displayName) {
        return copyFileToMedia(context, filePath, displayName, 1, 0, 0, 0);
    }

    /**
     * The scan runs asynchronously and its listener only logs the resulting Uri and path.
     */
    private static void scanMediaFile(Context context, String path, String mimeType) {
        MediaScannerConnection.scanFile(
                context,
                new String[]{path},
                new String[]{mimeType},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Logger.info("MediaHelper", String.format("onScanCompleted#uri:%s   path:%s", uri, path));
                    }
                }
        );
    }
}
