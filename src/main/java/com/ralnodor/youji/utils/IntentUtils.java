package com.ralnodor.youji.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * @desc Intent 辅助类
 */

public final class IntentUtils {

    /**
     * Picks one image from the gallery; the chosen image's uri comes back as the result's data.
     */
    public static Intent getImagePickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // setType alone would clear the data uri, so both are set together.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * Whether some activity can handle the intent.
     */
    public static boolean checkResolveIntent(Context context, Intent intent) {
        // Check this before startActivity: with no matching activity, startActivity throws
        // ActivityNotFoundException.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
