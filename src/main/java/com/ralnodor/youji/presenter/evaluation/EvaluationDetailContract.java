package com.ralnodor.youji.presenter.evaluation;

import android.support.annotation.NonNull;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.common.ImageModel;

/**
 * Contract between the evaluation detail screen and its presenter.
 */
public interface EvaluationDetailContract {
    /**
     * Callbacks the presenter uses to switch the screen between edit and view mode and to drive
     * the submit button and loading indicator.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 進入編輯模式，並填充值
         *
         * @param cover commodity cover image
         */
        void onInitData(@NonNull ImageModel cover);

        /**
         * 進入查看模式
         *
         * @param cover commodity cover image
         * @param grade mark
         * @param input content
         */
        void onInitDataShow(@NonNull ImageModel cover, int grade, String input);

        /**
         * enable button
         *
         * @param isEnable boolean
         */
        void onButtonEnable(boolean isEnable);

        /**
         * loading
         *
         * @param isOpen boolean
         */
        void onLoading(boolean isOpen);

        void onRequireView();
    }

    /**
     * Input and submit actions the screen forwards to the presenter.
     */
    interface Presenter extends BasePresenter {
        /**
         * 輸入監聽
         *
         * @param editable 被輸入文字内容
         * @param rating   評星
         */
        void toChangeInput(CharSequence editable, int rating);

        /**
         * 上傳請求
         *
         * @param content 評論内容
         * @param mark    評星
         */
        void toConfirm(String content, int mark);
    }
}
