/*
 * Defines three status codes (0, 1 and 2) and two parallel sets of string resource ids, one short
 * and one detailed. Each set has a source-only IntDef annotation so that lint can check annotated
 * ints against that set.
 */
package com.ralnodor.youji.data.model.seckill;

import android.support.annotation.IntDef;

import com.ralnodor.youji.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SeckillStatusContract {

    /**
     * Plain int codes. The Status annotation limits annotated parameters to exactly these three
     * values.
     */
    int End = 0;
    int Doing = 1;
    int Begin = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({End, Doing, Begin})
    @interface Status {
    }

    int DescEnd = R.string.txt_seckill_end;
    int DescDoing = R.string.txt_seckill_doing;
    int DescBegin = R.string.txt_seckill_begin;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DescEnd, DescDoing, DescBegin})
    @interface Desc {
    }

    int DescDetailEnd = R.string.txt_seckill_detail_end;
    int DescDetailDoing = R.string.txt_seckill_detail_doing;
    int DescDetailBegin = R.string.txt_seckill_detail_begin;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DescDetailEnd, DescDetailDoing, DescDetailBegin})
    @interface DescDetail {
    }
}
