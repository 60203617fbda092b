/*
 * Copies media picked by content URI, or found by path, into app storage and describes each item
 * as a PSMedia. Both public entry points choose a handler by MIME type. Images go through
 * imagePathToLocalMedia, which can write a compressed copy and a thumbnail under the configured
 * picture directory and then reads the pixel size. Videos go through videoPathToLocalMedia, which
 * reads size from metadata and extracts a frame thumbnail into a thumb subdirectory. Errors are
 * logged and become a null result rather than being thrown, and the list variants leave those
 * nulls out.
 */
package com.qualedex.application.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.res.AppConfig;
import image.ImageUtils;
import com.qualedex.application.model.PSMedia;
import app.media.MediaHelper;
import log.Logger;
import app.util.BitmapSaver;
import app.util.VideoMetadataReader;
import image.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PSMediaUtils {

    private static final int DEFAULT_VIDEO_WIDTH = 640;
    private static final int DEFAULT_VIDEO_HEIGHT = 360;
    private static final int DEFAULT_VIDEO_BITRATE = 450 * 1000; //单位bit/s

    /**
     * 将uri格式转换为本地文件,图片压缩，生成缩略图
     */
    public static PSMedia copyUriToLocalMedia(Context context, Uri uri) {
        return copyUriToLocalMedia(context, uri, true, true);
    }
    /**
     * The copy is named IMG_ or VIDEO_ plus a millisecond-precision timestamp, and is written to
     * the picture directory (videos too) before further processing. A null or unrecognised MIME
     * type leaves psMedia null, so the logging line throws and the catch makes the method return
     * null.
     */
    public static PSMedia copyUriToLocalMedia(Context context, Uri uri, boolean compress, boolean generateThumbnail) {
        if (uri == null)
            return null;

        PSMedia psMedia = null;
        try {
            /*获取MimeType*/
            String mimeType = context.getContentResolver().getType(uri);
            if (mimeType.startsWith("image")) {
                String fileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String destPath = AppConfig.getPicturePath() + "/" + fileName;
                MediaHelper.copyUriToFile(context, uri, new File(destPath));
                // The copied file is kept as the original, and with compress true a second,
                // compressed file is written beside it.
                psMedia = imagePathToLocalMedia(context, mimeType, destPath, compress, generateThumbnail);
            } else if (mimeType.startsWith("video")) {
                String fileName = String.format("VIDEO_%s.mp4", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String destPath = AppConfig.getPicturePath() + "/" + fileName;
                MediaHelper.copyUriToFile(context, uri, new File(destPath));
                psMedia = videoPathToLocalMedia(context, mimeType,destPath, compress);
            }
            Logger.d("IMUtils", "path:" + psMedia.getLocalPath() + " mimeType:" + mimeType + " width:" + psMedia.getWidth() + " height:" + psMedia.getHeight());
        } catch (Exception e) {
            Logger.d("PSMediaUtils", "文件处理失败:" + e.getMessage());
        }
        return psMedia;
    }

    /**
     * 将uri格式转换为本地文件,图片压缩，生成缩略图
     */
    public static ArrayList<PSMedia> copyUriToLocalMedia(Context context, List<Uri> uris) {
        return copyUriToLocalMedia(context, uris, true, true);
    }
    /**
     * URIs that fail are dropped, so the result can be shorter than uris and its positions need
     * not match the input. A null list gives null and an empty list gives an empty result.
     */
    public static ArrayList<PSMedia> copyUriToLocalMedia(Context context, List<Uri> uris, boolean compress, boolean generateThumbnail) {
        if (uris == null) return null;
        ArrayList<PSMedia> medias = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            PSMedia media = copyUriToLocalMedia(context, uris.get(i), compress, generateThumbnail);
            if (media != null) {
                medias.add(media);
            }
        }
        return medias;
    }

    public static PSMedia pathToLocalMedia(Context context, String link) {
        return  pathToLocalMedia(context, link, true, true);
    }
    /**
     * Unlike the URI form, no copy is made: the given path is used in place, and the MIME type is
     * inferred from the string itself. Every type that does not start with image, including an
     * unknown one, is handled as video.
     */
    public static PSMedia pathToLocalMedia(Context context, String link, boolean compress, boolean generateThumbnail) {
        if (link == null)
            return null;

        PSMedia psMedia = null;
        try {
            /*获取MimeType*/
            String mimeType = FileUtils.getFileMimeTypeFromUrl(link);
            if (mimeType.startsWith("image")) {
                psMedia = imagePathToLocalMedia(context, mimeType, link, compress, generateThumbnail);
            } else {
                psMedia = videoPathToLocalMedia(context, mimeType, link, compress);
            }
            Logger.d("IMUtils", "path:" + psMedia.getLocalPath() + " mimeType:" + mimeType + " width:" + psMedia.getWidth() + " height:" + psMedia.getHeight());
        } catch (Exception e) {
            Logger.d("PSMediaUtils", "文件处理失败:" + e.getMessage());
        }
        return psMedia;
    }

    /**
     * The thumbnail is made from cmpSrcFile, so it comes from the compressed copy when compress is
     * true and from the original otherwise. On IOException the original path stands in for both
     * the large and the thumbnail path, and the size is read from it. In that case mediaType and
     * the original path are set only if the try block reached them.
     */
    private static PSMedia imagePathToLocalMedia(Context context, String mimeType, String path, boolean compress, boolean generateThumbnail) {
        PSMedia media = new PSMedia();
        media.setMimeType(mimeType);
        try {
            File cmpSrcFile = new File(path);
            //压缩文件
            if (compress) {
                String fileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String destPath = AppConfig.getPicturePath() + "/" + fileName;
                cmpSrcFile = ImageUtils.saveCompressedImage(cmpSrcFile, 720, 1280, Bitmap.CompressFormat.JPEG, 80, destPath);
            }

            //缩略图
            if (generateThumbnail) {
                String fileName = String.format("IMG_%s.jpg", new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()));
                String destPath = AppConfig.getPicturePath() + "/thumb/" + fileName;
                File thumbnailFile = ImageUtils.saveCompressedImage(cmpSrcFile, 360, 720, Bitmap.CompressFormat.JPEG, 70, destPath);
                media.setLocalThumbnailPath(thumbnailFile.getPath());
            }

            media.setMediaType(0);
            media.setLocalOriginalPath(path);
            //大图路径
            media.setLocalPath(cmpSrcFile.getPath());

            // Size is read from the file stored as the local path, so a compressed image reports
            // the compressed copy's dimensions; wh holds width then height.
            int[] wh = BitmapSaver.getImageSize(cmpSrcFile.getPath());
            media.setWidth(wh[0]);
            media.setHeight(wh[1]);
        } catch (IOException e) {
            Logger.e("IMUtils", "图片处理失败:" + e.getMessage());
            int[] wh = BitmapSaver.getImageSize(path);
            media.setWidth(wh[0]);
            media.setHeight(wh[1]);
            media.setLocalPath(path);
            media.setLocalThumbnailPath(path);
        }
        return media;
    }

    /**
     * Builds a video PSMedia (mediaType 1, against 0 for images) from the file in place. Width,
     * height and a frame thumbnail come from VideoMetadataReader, and the thumbnail path the
     * reader returns is stored as given.
     */
    private static PSMedia videoPathToLocalMedia(Context context, String mimeType, String path, boolean compress) {
        PSMedia media = new PSMedia();
        media.setMimeType(mimeType);
        media.setMediaType(1);

        VideoMetadataReader extract = new VideoMetadataReader(path);
        media.setWidth(extract.getVideoWidth());
        media.setHeight(extract.getVideoHeight());

        String destThumbnailDir = AppConfig.getPicturePath() + "/thumb/";
        String thumbnailPath = extract.extractFrameThumbnail(destThumbnailDir);
        media.setLocalPath(path);
        media.setLocalThumbnailPath(thumbnailPath);
        return media;
    }
}
