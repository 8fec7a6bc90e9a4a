/*
 * Tracks a set of chosen items keyed by their primary key. Every add or remove reports the new
 * count to the listener, if one is set. It returns the keys or the values as lists, with no
 * guaranteed order.
 */
package com.ralnodor.youji.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 编辑管理器
 */

public class EditMediator<K, T> {

    /**
     * Shared immutable empty lists are returned when nothing is selected, so callers must not add
     * to a result they get while the map is empty.
     */
    private final List<T> EMPTY_LIST = Collections.emptyList();
    private final List<K> EMPTY_INDEX = Collections.emptyList();
    private HashMap<K, T> hashMap = new HashMap<>();
    private OnDataSumChangeListener listener;

    /**
     * 增加或移除一项数据
     *
     * @param isSet 增加 ? true : false
     * @param index 当前数据的主键
     * @param model 数据内容
     */
    public void operateItem(boolean isSet, K index, T model) {
        // put on an existing key replaces the value without changing the size. Adding key 1 twice
        // reports a sum of 1 both times, and removing an absent key still notifies with the
        // unchanged count.
        if (isSet) {
            hashMap.put(index, model);
        } else {
            hashMap.remove(index);
        }

        if (listener != null) {
            listener.onChange(hashMap.size());
        }
    }

    /**
     * 获取主键列表
     *
     * @return 主键列表
     */
    public List<K> getIndexList() {
        List<K> result;
        // A non-empty map yields a fresh ArrayList on each call, so the caller may modify it. Its
        // order follows HashMap iteration, not the order items were added.
        if (hashMap.isEmpty()) {
            result = EMPTY_INDEX;
        } else {
            List<K> kList = new ArrayList<>(hashMap.size());
            for (K index : hashMap.keySet()) {
                kList.add(index);
            }
            result = kList;
        }
        return result;
    }

    public List<T> getResultList() {
        List<T> result;
        if (hashMap.isEmpty()) {
            result = EMPTY_LIST;
        } else {
            List<T> kList = new ArrayList<>(hashMap.size());
            for (Map.Entry<K, T> entry : hashMap.entrySet()) {
                kList.add(entry.getValue());
            }
            result = kList;
        }

        return result;
    }

    public interface OnDataSumChangeListener {
        void onChange(int sum);
    }
}
