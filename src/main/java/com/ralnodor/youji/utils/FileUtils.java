/*
 * File helpers for the app's private files directory. They build and create per-feature
 * subfolders, write a bitmap to a file, and test path suffixes for image types. They also map a
 * Uri to a filesystem path, delete the files in a folder tree, and measure and format file or
 * folder sizes. Each failure is reported as a null or false result rather than thrown, except
 * where noted on a method.
 */
package com.ralnodor.youji.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldato.logger.Logger;
import com.ralnodor.commonality.utils.CheckUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

/**
 * @desc 文件相关操作工具类
 */

public class FileUtils {

    /**
     * The suffix check is case-sensitive and covers only these exact spellings, so "a.Jpg" or
     * "a.jpeg" does not count as an image.
     */
    public static final String[] ImageFileType = new String[]{"jpg", "JPG", "png", "PNG"};

    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FileType {
    }

    @NonNull
    public static String getFileDirsPathByType(@NonNull Context context, String fileType) {
        // The type is appended by plain concatenation, so it must start with a separator: "/icon"
        // gives "<filesDir>/icon".
        return context.getFilesDir().getPath() + fileType;
    }

    /**
     * 为特定的业务创建文件夹
     *
     * @param context  上下文环境
     * @param fileType 特定业务文件夹的名称
     * @return 文件夹已存在或创建成功 ? 文件夹 : null
     */
    public static File createFileDirs(@NonNull Context context, String fileType) {
        String filePath = getFileDirsPathByType(context, fileType);
        File file = new File(filePath);
        // mkdirs also creates missing parent folders; if creation fails, null is returned instead
        // of the File.
        if (!file.exists()) {
            if (!file.mkdirs()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * 通过输出流,将bitmap写到指定的文件下
     *
     * @param fileTarget 目标文件
     * @param bitmap     需要写入的图片对象
     * @return 写入结果
     */
    public static File writeBitmapStream(@NonNull File fileTarget, @NonNull Bitmap bitmap) {
        // Always compresses as PNG at quality 100, whatever the target file's extension. On
        // success it returns the same File object; after an IOException it returns null.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileTarget);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            fileTarget = null;
        }
        return fileTarget;
    }

    /**
     * 检测文件的结尾是否为图片的格式
     *
     * @param path 文件的路径
     * @return 图片 ? true : false
     */
    public static boolean checkImagePath(@NonNull String path) {
        boolean result = false;
        if (!CheckUtils.isEmpty(path)) {
            for (String item : ImageFileType) {
                // The test is a plain suffix match with no dot, so a path ending in "jpg", such as
                // "photojpg", also matches.
                if (path.endsWith(item)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * @param context 上下文环境
     * @param url     内容提供者URL的标记
     * @return 将url转换成绝对路径
     */
    @Nullable
    public static String mapperAbsolutePathByUrl(@NonNull Context context, @Nullable Uri url) {
        // A Uri with no scheme, or with the file scheme, yields its path directly. A content Uri
        // is resolved through the media DATA column of the first result row. Any other scheme, a
        // null Uri, or an empty cursor yields null.
        String path = null;
        if (null != url) {
            String schemeName = url.getScheme();
            if (schemeName == null) {
                path = url.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(schemeName)) {
                path = url.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(schemeName)) {
                Cursor cursor = context.getContentResolver().query(url, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }

    /**
     * 清空目录
     *
     * @param file 创建的文件
     */
    public static void clearFileDir(@Nullable File file) {
        // The recursion deletes only regular files; the directories themselves, including the one
        // passed in, are left in place as empty folders.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] fileItems = file.listFiles();
                for (File fileItem : fileItems) {
                    clearFileDir(fileItem);
                }
            } else {
                file.delete();
            }
        }
    }


    @Nullable
    public static String getFileOrFilesSize(@Nullable File file) {
        // Returns null for a null file, or when any exception escapes the size calculation;
        // otherwise it returns the FormatFileSize text of the file or folder size.
        String result = null;
        if (file != null) {
            try {
                long size;
                if (file.isDirectory()) {// 判断是否是文件夹
                    size = getFileSizes(file);
                } else {
                    size = getFileSize(file);
                }

                result = FormatFileSize(size);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("获取文件大小 获取失败!");
            }
        }
        return result;
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(@NonNull File file) {
        long size = 0;
        // A missing file counts as 0 bytes and only logs an error, so a folder total silently
        // skips it.
        if (file.exists()) {
            size = file.length();
        } else {
            Logger.e("获取文件大小 获取失败!");
        }
        return size;
    }

    /**
     * 获取指定文件夹大小
     */
    private static long getFileSizes(@NonNull File f) throws Exception {
        long size = 0;
        // Sums the sizes of all regular files below f by recursing into each subfolder; the folder
        // entries themselves add nothing.
        File flist[] = f.listFiles();
        for (File file : flist) {
            if (file.isDirectory()) {
                size = size + getFileSizes(file);
            } else {
                size = size + getFileSize(file);
            }
        }
        return size;
    }

    /**
     * 转换文件大小
     */
    @NonNull
    public static String FormatFileSize(long fileS) {
        // Units step at 1024, 1024² and 1024³ bytes with two decimals, so 512 gives "512.00B",
        // 1536 gives "1.50KB" and 3145728 gives "3.00MB". Zero is special-cased as "0B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

}
