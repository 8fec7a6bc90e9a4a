/*
 * Shows a list of evaluations in a RecyclerView, each as a card with author avatar, nickname, a
 * formatted commodity line and the text. Models live in modelList, while a TypeMaintainer maps
 * each adapter position to a view type and an offset into that list. Both must be updated together
 * so that getItemCount, getItemViewType and onBindViewHolder agree. initData replaces the content
 * and appendData adds to the end.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.youji.R;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EvaluationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NORMAL = 0x2000;
    private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
    private ArrayList<EvaluationModel> modelList = new ArrayList<>();

    /**
     * Format pattern read once from resources; setContent fills it with the commodity name.
     */
    private String FormatMarket;

    public EvaluationAdapter(@NonNull Context context) {
        FormatMarket = context.getResources().getString(R.string.txt_format_evaluation_market);
    }

    public void initData(@Nullable List<EvaluationModel> modelList) {
        // A null list is ignored and keeps the current content, while an empty list clears the
        // adapter.
        if (modelList != null) {
            typeMaintainer.initData();
            this.modelList.clear();
            this.modelList.addAll(modelList);
            // The type map is reset and refilled with one block of the new size, matching the
            // rebuilt modelList.
            typeMaintainer.add(TYPE_NORMAL, modelList.size());

            notifyDataSetChanged();
        }
    }

    public void appendData(@Nullable List<EvaluationModel> modelList) {
        if (modelList != null) {
            this.modelList.addAll(modelList);
            int count = modelList.size();
            typeMaintainer.add(TYPE_NORMAL, count);

            // Start is the last normal position minus the appended count plus one: if that last
            // position is 14 after adding 5 items to 10, the inserted range is positions 10
            // through 14.
            notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - count + 1, count);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return typeMaintainer.getType(position);
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;
        // Only TYPE_NORMAL gets a holder here.
        switch (viewType) {
            case TYPE_NORMAL:
                holder = new NormalViewHolder(inflater.inflate(R.layout.item_evaluation_summay_content, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_NORMAL:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // getOffset turns the adapter position into an index within modelList.
                normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return typeMaintainer.getCount();
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public EvaluationModel model;

        CircleImageView imgEvaluationAvatar;
        TextView txtUserName;
        TextView txtCommodity;
        TextView txtContent;

        /**
         * Views are looked up once per holder, and the width is fixed here rather than on each
         * bind; on a 1080 px wide screen the item becomes 864 px wide after the int cast.
         */
        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            imgEvaluationAvatar = (CircleImageView) ButterKnife.findById(itemView, R.id.img_evaluation_avatar);
            txtUserName = (TextView) ButterKnife.findById(itemView, R.id.txt_evaluation_username);
            txtCommodity = (TextView) ButterKnife.findById(itemView, R.id.txt_evaluation_commodity);
            txtContent = (TextView) ButterKnife.findById(itemView, R.id.txt_evaluation_content);

            // 设置条目宽度为屏幕宽度的80%
            itemView.getLayoutParams().width = (int) (PixelUtils.getScreenWidth(itemView.getContext()) * 0.8F);
        }

        public void setContent(@NonNull EvaluationModel model) {
            this.model = model;
            // Without an author, the avatar and name are reset so that a recycled holder does not
            // keep the previous row's user.
            if (model.authorUserModel != null) {
                ImageLoadBuilder.load(imgEvaluationAvatar, model.authorUserModel.avatar, "sm").build();
                txtUserName.setText(model.authorUserModel.nickname);

            } else {
                imgEvaluationAvatar.setImageResource(R.drawable.btn_avatar_gray);
                txtUserName.setText("");
            }

            // Locale.CHINA is passed, so the formatting does not depend on the device locale.
            txtCommodity.setText(String.format(Locale.CHINA, FormatMarket, model.commodityName));

            txtContent.setText(model.content);
        }
    }
}
