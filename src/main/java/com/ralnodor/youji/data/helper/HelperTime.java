/*
 * Places a moment against a start–end window, either as a bare status code or as a TabTimeModel
 * with a label resource and the formatted start time. Both methods use 2 before the window, 1
 * inside it and 0 after it.
 */
package com.ralnodor.youji.data.helper;

import com.ralnodor.youji.R;
import com.ralnodor.youji.data.model.seckill.TabTimeModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <pre>
 *     desc   : 类说明：映射时间相关的辅助类
 * </pre>
 */
public class HelperTime {

    /**
     * 由开始时间、结束时间映射时间的状态
     *
     * @param systemTime
     * @param startTime
     * @param endTime
     *
     * @return
     */
    public static int mapperTimeStatusByTime(long systemTime, long startTime, long endTime) {
        int timeStatus = 0;
        // Negative bounds or an empty or reversed window give 0, the same as after the end. For
        // example, start 100 and end 200 give 1 for system 150 and 2 for system 99.
        if (startTime < 0 || endTime < 0 || startTime >= endTime) {
            return timeStatus;
        }

        if (systemTime < startTime) {
            timeStatus = 2;
        } else if (systemTime < endTime) {
            timeStatus = 1;
        }
        return timeStatus;
    }

    /**
     * 由开始时间、结束时间映射标签对象
     *
     * @param systemTime
     * @param startTime
     * @param endTime
     *
     * @return
     */
    public static TabTimeModel mapperTabModelByTime(long systemTime, long startTime, long endTime) {
        TabTimeModel tabTimeModel;
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        // startTime is multiplied by 1000 because Date takes milliseconds, so times here are in
        // seconds; this method does no range check, unlike mapperTimeStatusByTime.
        String time = timeFormat.format(new Date(startTime * 1000));
        if (systemTime < startTime) {
            tabTimeModel = new TabTimeModel(2, R.string.txt_seckill_begin, time);
        } else if (systemTime < endTime) {
            tabTimeModel = new TabTimeModel(1, R.string.txt_seckill_doing, time);
        } else {
            tabTimeModel = new TabTimeModel(0, R.string.txt_seckill_end, time);
        }
        return tabTimeModel;
    }
}
