/*
 * Feeds a RecyclerView with a list of commodity summaries, all shown with one row layout of image,
 * title and price. The adapter keeps its own copy of the models and a TypeMaintainer that it fills
 * with one TYPE_NORMAL run per load. The row count, each row's view type and the index into the
 * copy are all read back from that maintainer. initData replaces everything and redraws the whole
 * list, while appendData adds to the end and notifies only the new range.
 */
package com.ralnodor.youji.presenter.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralnodor.youji.R;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type given to every row, 8192; onCreateViewHolder and onBindViewHolder both switch on
     * it.
     */
    private static final int TYPE_NORMAL = 1 << 13;

    private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
    /**
     * Private copy of the models: adding to or removing from a caller's list after a load does not
     * change the rows. Its index order matches the counts added to typeMaintainer.
     */
    private ArrayList<CommoditySummaryModel> modelList = new ArrayList<>();
    /**
     * Price format pattern, read once from resources in the constructor and used by every
     * NormalViewHolder of this adapter.
     */
    private String FormatString;

    public HotAdapter(@NonNull Context context) {
        FormatString = context.getResources().getString(R.string.txt_format_hot_price);
    }

    /**
     * A null list is ignored and the current rows stay; an empty list clears them. The maintainer
     * is reset before the new count is added, so it carries no rows from an earlier load.
     */
    public void initData(@Nullable List<CommoditySummaryModel> modelList) {
        if (modelList != null) {
            typeMaintainer.initData();
            this.modelList.clear();
            this.modelList.addAll(modelList);
            typeMaintainer.add(TYPE_NORMAL, modelList.size());
            notifyDataSetChanged();
        }
    }

    public void appendData(@Nullable ArrayList<CommoditySummaryModel> modelList) {
        if (modelList != null) {
            this.modelList.addAll(modelList);
            int length = modelList.size();
            typeMaintainer.add(TYPE_NORMAL, length);
            // The insert start is the last TYPE_NORMAL position after adding, minus the new count,
            // plus one. With 10 rows shown and 5 appended, a last position of 14 gives a start of
            // 10.
            notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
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
        View view;
        switch (viewType) {
            case TYPE_NORMAL:
                view = inflater.inflate(R.layout.item_commodity_hot, parent, false);
                holder = new NormalViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        switch (viewHolder.getItemViewType()) {
            case TYPE_NORMAL:
                NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                // The adapter position is mapped through the maintainer's offset to the index in
                // modelList.
                normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return typeMaintainer.getCount();
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        CommoditySummaryModel model;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = ButterKnife.findById(itemView, R.id.img_commodity_image);
            name = ButterKnife.findById(itemView, R.id.txt_commodity_name);
            price = ButterKnife.findById(itemView, R.id.txt_commodity_price);
        }

        public void setContent(@NonNull CommoditySummaryModel model) {
            this.model = model;
            ImageLoadBuilder.load(imageView, model.cover, "md").build();
            name.setText(model.title);
            // The price goes through TextFormUtils before it fills the format string, which is
            // formatted with the China locale.
            price.setText(String.format(Locale.CHINA, FormatString,
                    TextFormUtils.getPriceIntPrefix(model.price)));
        }
    }
}
