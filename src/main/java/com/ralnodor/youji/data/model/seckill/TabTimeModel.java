/*
 * Holds a status code, a description string resource id and time text. The constructor's
 * annotations let lint check the first two.
 */
package com.ralnodor.youji.data.model.seckill;

public class TabTimeModel {
    public int status;
    public int desc;
    public String time;

    public TabTimeModel(@SeckillStatusContract.Status int status, @SeckillStatusContract.Desc int desc, String time) {
        this.status = status;
        this.desc = desc;
        this.time = time;
    }
}
