/*
 * Declares the evaluation operations, each answering through its callback: fetching the evaluation
 * for one order, fetching a paged list filtered by type, and submitting an evaluation with its
 * content and an anonymous flag.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

public interface EvaluationManager
{
    void fetchEvaluationDetail(boolean userCache, @NonNull String orderId, CallbackWithModel<EvaluationModel> callbackWithModel);

    void fetchEvaluationList(boolean userCache, @NonNull String type, int pages, int limit, CallbackWithList<EvaluationModel> callbackWithList);

    /**
     * The anonymous flag is passed as an int rather than a boolean.
     */
    void operateAddEvaluation(@NonNull String orderId, @NonNull String content, int anonymous, CallbackWithVoid callbackWithVoid);
}
