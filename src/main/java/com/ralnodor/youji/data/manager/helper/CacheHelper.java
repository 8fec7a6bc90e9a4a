package com.ralnodor.youji.data.manager.helper;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.MD5Utils;
import com.ralnodor.youji.data.manager.base.ConstantData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

/**
 * The reply cache of the mode-1 runners: one file per request key (the MD5 of the key) under the
 * app's cache folder, so Settings' "clear cache" empties it too. Until init has run, or for a null
 * key, nothing is stored and nothing is found.
 */
public class CacheHelper {
    private static CacheHelper instance;

    private File cacheDir;

    private CacheHelper() {
    }

    public static CacheHelper getInstance() {
        // The class lock ensures only one instance is made, even when first called from several
        // threads.
        synchronized (CacheHelper.class) {
            if (instance == null) {
                instance = new CacheHelper();
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Sets only the path; the folder itself is made on the first put.
        cacheDir = new File(context.getCacheDir(), ConstantData.File_Dir_Cache);
    }

    /**
     * Replaces any reply stored under the key.
     */
    public synchronized void put(@Nullable String key, String json) {
        // put and get share the instance lock, so within this process a read never sees a file
        // that is half written.
        File file = getFile(key);
        if (file == null) {
            return;
        }
        // Called on every put, because the system may empty the cache folder at any time.
        file.getParentFile().mkdirs();
        // FileOutputStream truncates the file, so a shorter reply leaves no tail of the old one.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            // A failed write is only logged; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * The reply stored under the key, or null when there is none.
     */
    @Nullable
    public synchronized String get(@Nullable String key) {
        File file = getFile(key);
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, length);
            }
            return new String(bytes.toByteArray(), Charset.forName("UTF-8"));
        } catch (IOException e) {
            // For the caller, a read error looks the same as a missing entry.
            return null;
        }
    }

    @Nullable
    private File getFile(@Nullable String key) {
        if (key == null || cacheDir == null) {
            return null;
        }
        try {
            // Hashing gives a fixed 32-character name whatever the key holds, for example a URL
            // with slashes.
            return new File(cacheDir, MD5Utils.MD5Encode(key));
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 digest there is no file name, so the key is treated like a null key.
            return null;
        }
    }
}
