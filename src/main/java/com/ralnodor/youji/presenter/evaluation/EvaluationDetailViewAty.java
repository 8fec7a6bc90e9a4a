/*
 * Order evaluation screen that forwards rating and text changes to its presenter and renders
 * whichever mode the presenter picks. Both the rating listener and the text watcher call
 * toChangeInput with the current text and the rating truncated to int. The presenter answers
 * through onButtonEnable, so the submit button reflects both inputs. onInitDataShow fills the
 * fields and locks them, while onInitData unlocks only the rating.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;

/**
 * 订单评论详情页
 */

@Route
public class EvaluationDetailViewAty
        extends BaseViewActivityImp<EvaluationDetailContract.Presenter>
        implements EvaluationDetailContract.View {

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.img_commodity_image)
    ImageView imgCommodityImage;
    @Nullable
    @BindView(R.id.txt_evaluation_hint)
    TextView txtEvaluationHint;
    @Nullable
    @BindView(R.id.rating_mark)
    RatingBar ratingMark;
    @Nullable
    @BindView(R.id.edit_evaluation_input)
    EditText editEvaluationInput;
    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @NonNull
    @Override
    public EvaluationDetailContract.Presenter getPresenter() {
        // A new presenter is built with this view and the shared EnvManager instance.
        return new EvaluationDetailPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_evaluation_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txtToolbarTitle.setText(R.string.title_activity_evaluation_detail);
        txtFloatButton.setText(R.string.txt_float_button_commit);
        // Starts disabled; only toChangeInput, through onButtonEnable, turns it on.
        txtFloatButton.setEnabled(false);

        // Pull-to-refresh is turned off; the layout serves only as the loading indicator driven by
        // onLoading.
        swipeRefresh.setEnabled(false);

        ratingMark.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so 4.5 stars counts as 4 and 0.5 as 0, which
                // keeps the button off.
                presenter.toChangeInput(editEvaluationInput.getText(), (int) rating);
            }
        });
        editEvaluationInput.addTextChangedListener(new MyTextWatcherListener());
    }

    @Override
    public void onRequireView() {
        // Re-checks the button once edit mode is set, because any earlier check ran while
        // isCreateMode was still false.
        presenter.toChangeInput(editEvaluationInput.getText(), (int) ratingMark.getRating());
    }

    @OnClick(R.id.txt_float_button)
    public void onViewClicked() {
        presenter.toConfirm(editEvaluationInput.getText().toString(), (int) ratingMark.getRating());
    }

    @Override
    public void onInitData(@NonNull ImageModel cover) {
        ImageLoadBuilder.load(imgCommodityImage, cover, "md").build();
        ratingMark.setIsIndicator(false);
    }

    @Override
    public void onInitDataShow(@NonNull ImageModel cover, int grade, String input) {
        ImageLoadBuilder.load(imgCommodityImage, cover, "md").build();
        ratingMark.setRating(grade);
        // Setting the text fires the text watcher, but in view mode the presenter keeps the button
        // disabled.
        editEvaluationInput.setText(input);

        // Made an indicator after the grade is set, so the user cannot change the shown rating.
        ratingMark.setIsIndicator(true);
        TextViewUtils.setUnEditable(editEvaluationInput);
    }

    @Override
    public void onButtonEnable(boolean isEnable) {
        txtFloatButton.setEnabled(isEnable);
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    private class MyTextWatcherListener extends TextWatcherSimpleAdapter {
        @Override
        public void afterTextChanged(Editable s) {
            presenter.toChangeInput(s, (int) ratingMark.getRating());
        }
    }
}
