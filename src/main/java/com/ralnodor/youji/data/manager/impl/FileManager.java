/*
 * Declares file operations that report results through callbacks: measuring and clearing a cache
 * directory, uploading an image from a local path, and writing a bitmap to storage.
 */
package com.ralnodor.youji.data.manager.impl;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.common.ImageModel;

import java.io.File;

public interface FileManager {

    void fetchFileCacheSize(File fileDir, @NonNull CallbackWithModel<String> callback);

    void clearFileCache(File fileDir, @NonNull CallbackWithVoid callback);

    void uploadImage(@NonNull String filePath, @NonNull CallbackWithModel<ImageModel> callback);

    /**
     * FileManagerImpl treats outputPath as a directory and reports the absolute path of the file
     * it writes there. A null bitmap is reported as a failure.
     */
    void storeFile(@Nullable Bitmap bitmap, @NonNull String outputPath, @NonNull CallbackWithModel<String> callback);
}
