/*
 * Shared mapping helpers, used by mappers such as MapperAgency, for string lists, the "result"
 * field, key/value pairs, and images with or without a description. Every list mapper follows one
 * pattern. For an empty array it returns the immutable Collections.emptyList(). Otherwise it maps
 * each element with the matching single-object mapper and drops null results, so the list may be
 * shorter than the array. The single-object mappers return null when CheckUtils.isEmpty rejects
 * their input.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.common.ImageDescModel;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperCommon {

    /**
     * Makes a shallow copy: the new list holds the same element references. Adding to or removing
     * from one list does not affect the other, but a change made to an element object shows
     * through both. A null srcList throws NullPointerException at size().
     */
    public static <T> List<T> copySimpleList(List<T> srcList){
        List<T> destList = new ArrayList<>(srcList.size());
        for (T srcT : srcList){
            destList.add(srcT);
        }
        return destList;
    }

    /**
     * Each element is read with optString, so numbers and other values become text instead of
     * being skipped. A non-empty array therefore yields a list of the same length.
     */
    public static List<String> mapperStringList(@NonNull JSONArray jsonArray){
        List<String> resultList = null;
        if (!CheckUtils.isEmpty(jsonArray)){
            resultList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i< jsonArray.length(); i++){
                resultList.add(jsonArray.optString(i));
            }
        } else {
            resultList = Collections.emptyList();
        }
        return resultList;
    }

    /**
     * 取出 jsonObject 中的 "result" 字段
     */
    public static String mapperString(JSONObject jsonObject){
        // Returns null when CheckUtils.isEmpty rejects the object, but returns "" when the object
        // exists without a "result" key. Callers must treat both results as no value.
        return CheckUtils.isEmpty(jsonObject) ? null : jsonObject.optString("result");
    }


    /**
     * keyTag and valueTag name the JSON keys read into title and content, which lets one mapper
     * serve objects with different key names. A missing key yields "".
     */
    public static SimpleKeyValueModel mapperSimpleKeyValueModel(@NonNull JSONObject jsonObject, String keyTag, String valueTag){
        SimpleKeyValueModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonObject)){
            resultModel = new SimpleKeyValueModel();
            resultModel.title = jsonObject.optString(keyTag);
            resultModel.content = jsonObject.optString(valueTag);
        }
        return resultModel;
    }


    public static List<SimpleKeyValueModel> mapperSimpleKeyValueModelList(@NonNull JSONArray jsonArray){
        // Defaults the key names to "title" and "content".
        return mapperSimpleKeyValueModelList(jsonArray, "title", "content");
    }

    public static List<SimpleKeyValueModel> mapperSimpleKeyValueModelList(@NonNull JSONArray jsonArray, String keyTag, String valueTag){
        List<SimpleKeyValueModel> resultModels = null;
        if (CheckUtils.isEmpty(jsonArray)){
            resultModels = Collections.emptyList();
        } else {
            resultModels = new ArrayList<>(jsonArray.length());
            for (int i = 0; i< jsonArray.length(); i++){
                SimpleKeyValueModel model = mapperSimpleKeyValueModel(jsonArray.optJSONObject(i), keyTag, valueTag);
                if (model != null){
                    resultModels.add(model);
                }
            }
        }
        return resultModels;
    }

    public static ImageModel mapperImageModel(@NonNull JSONObject jsonImage) {
        ImageModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonImage)) {
            resultModel = new ImageModel();
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // becomes "" rather than depending on how optString renders a JSON null.
            resultModel.id = jsonImage.isNull("id") ? "" : jsonImage.optString("id");
            resultModel.hash = jsonImage.isNull("hash") ? "" : jsonImage.optString("hash");
        }
        return resultModel;
    }

    public static ImageDescModel mapperImageDescModel(@NonNull JSONObject jsonImage) {
        ImageDescModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonImage)) {
            resultModel = new ImageDescModel();
            resultModel.id = jsonImage.isNull("id") ? "" : jsonImage.optString("id");
            resultModel.hash = jsonImage.isNull("hash") ? "" : jsonImage.optString("hash");
            // The description follows the same null rule as id and hash.
            resultModel.desc = jsonImage.isNull("desc") ? "" : jsonImage.optString("desc");
        }
        return resultModel;
    }

    public static List<ImageModel> mapperImageListModel(@NonNull JSONArray jsonImages){
        List<ImageModel> resultModels = null;
        if (!CheckUtils.isEmpty(jsonImages)){
            resultModels = new ArrayList<>(jsonImages.length());
            for (int i=0; i<jsonImages.length(); i++){
                ImageModel imageModel = mapperImageModel(jsonImages.optJSONObject(i));
                if (imageModel != null){
                    resultModels.add(imageModel);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }

    public static List<ImageDescModel> mapperImageDescModelList(@NonNull JSONArray jsonImages){
        List<ImageDescModel> resultModels = null;
        if (!CheckUtils.isEmpty(jsonImages)){
            resultModels = new ArrayList<>(jsonImages.length());
            for (int i=0; i<jsonImages.length(); i++){
                ImageDescModel imageModel = mapperImageDescModel(jsonImages.optJSONObject(i));
                if (imageModel != null){
                    resultModels.add(imageModel);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }
}
