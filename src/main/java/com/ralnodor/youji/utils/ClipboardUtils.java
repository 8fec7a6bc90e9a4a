/*
 * Copies text to the system clipboard as a plain-text ClipData with a null label. It returns false
 * and leaves the clipboard unchanged when the text is empty.
 */
package com.ralnodor.youji.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralnodor.commonality.utils.CheckUtils;

/**
 * @desc 剪切板复制
 */

public class ClipboardUtils {

    public static boolean copyToClipboard(Context context, CharSequence data) {
        if (CheckUtils.isEmpty(data)) {
            return false;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, data));
        return true;
    }
}
