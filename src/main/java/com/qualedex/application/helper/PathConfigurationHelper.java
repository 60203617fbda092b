/*
 * Builds file system paths for search, temporary and per-module files. The search path uses the
 * application instance, while the others use the Context they are given, and FileUtils chooses the
 * directory for search and module files.
 */
package com.qualedex.application.helper;

import android.content.Context;

import com.qualedex.component.app.FrameApplication;

import app.util2.DateUtils;
import image.FileUtils;

import java.io.File;

public class PathConfigurationHelper {

    public static String getSearchPath(String search) {
        // The search string is appended directly, with no separator added here.
        return FileUtils.getDirPath(FrameApplication.getInstance(), "search") + search;
    }

    public static String getTmpFilePath(Context mContext, String mName, String extension) {
        File extFo = mContext.getExternalFilesDir(null);
        if (extFo == null) {
            // Returns null when the external files directory is unavailable, so callers must check
            // before using the path.
            return null;
        }

        String dir = extFo.getAbsolutePath();
        File file = new File(dir + "/tmp/");
        file.mkdirs();

        File f = new File(file, mName + "." + extension);
        return f.getAbsolutePath();
    }

    public static String getFilePath(Context mContext, String module, String mName,
            String extension) {
        // For name photo and extension jpg the result is photo_<current time>.jpg, where DateUtils
        // supplies the time text.
        String name = buildFileName(mName, extension);
        return FileUtils.getFilePath(mContext, module, name);
    }

    private static String buildFileName(String name, String extension) {
        return String.format("%s_%s.%s", name, DateUtils.getCurrentTime(), extension);
    }

    public enum Module {
        privilege,//特权专区模块
        update,//更新模块
        temp,//内容
        media,//音视频素材素材
        courierInfo//寄件
    }
}
