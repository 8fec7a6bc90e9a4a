/*
 * Mutable holder for one evaluation: its text, the commodity name, creation time as a string, an
 * integer grade and an optional author.
 */
package com.ralnodor.youji.data.model.evaluation;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.user.AuthorUserModel;

public class EvaluationModel {

    public String id;
    public String content;
    public String commodityName;
    public String createTime;
    public int grade;

    @Nullable
    public AuthorUserModel authorUserModel;

}
