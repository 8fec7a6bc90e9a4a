/*
 * Builds image URLs from an ImageModel's id and hash plus an optional size suffix, and checks
 * whether a model has both fields needed to build one. It also widens a list of ImageDescModel
 * into a list of ImageModel.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.common.ImageDescModel;
import com.ralnodor.youji.data.model.common.ImageModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HelperImage {

    /**
     * Marker annotation with no members, kept only in source by its retention policy.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Size {
    }

    public static String getUriWithSize(@NonNull ImageModel imageModel, @NonNull String size) {
        String uri = "";
        // Both id and hash go into the URL, so a model missing either gives an empty string;
        // checkImageModelEmpty applies the same test.
        if (CheckUtils.isNull(imageModel) || CheckUtils.isEmpty(imageModel.id) || CheckUtils.isEmpty(imageModel
                .hash)) {
            return uri;
        }

        // 空尺寸表示原图
        if (size.equals("")) {
            uri = String.format(Locale.CHINA, "http://img.imagehost.example/%s-%s@", imageModel.id, imageModel.hash);
        } else {
            uri = String.format(Locale.CHINA, "http://img.imagehost.example/%s-%s@!old-%s", imageModel.id,
                    imageModel.hash, size);
        }
        return uri;
    }

    public static List<ImageModel> convertDescToBase(@NonNull List<ImageDescModel> imageDescModels) {
        List<ImageModel> resultList;
        if (CheckUtils.isEmpty(imageDescModels)) {
            // The empty-input result is Collections.emptyList(), which cannot be added to.
            resultList = Collections.emptyList();
        } else {
            resultList = new ArrayList<>(imageDescModels.size());
            // Each ImageDescModel is added as the same object, seen through its ImageModel type;
            // no copy is made.
            for (ImageModel itemModel : imageDescModels) {
                resultList.add(itemModel);
            }
        }

        return resultList;
    }

    public static boolean checkImageModelEmpty(@NonNull ImageModel imageModel) {
        return (CheckUtils.isNull(imageModel) || CheckUtils.isEmpty(imageModel.id) || CheckUtils
                .isEmpty(imageModel.hash));
    }
}
