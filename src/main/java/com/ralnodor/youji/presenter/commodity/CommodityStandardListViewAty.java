/*
 * Shows commodity standards as a list: a header row, then rows with an image, name and
 * description. The activity creates a CommodityStandardListPresenter and asks it for data in
 * initView and again on each swipe-to-refresh. Results come back through the contract callbacks,
 * which feed MyRecyclerAdapter. The adapter's TypeMaintainer decides the row type at each position
 * and the item count, while modelList holds the models for normal rows. An empty result or a
 * network failure replaces all rows with a single hint row.
 */
package com.ralnodor.youji.presenter.commodity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route
public class CommodityStandardListViewAty extends BaseViewActivityImp<CommodityStandardListContract.Presenter> implements CommodityStandardListContract.View {

    /**
     * Created in onCreate; the view callbacks below dereference it, so they rely on onCreate
     * having run.
     */
    MyRecyclerAdapter adapter;
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @Override
    @NonNull
    public CommodityStandardListContract.Presenter getPresenter() {
        return new CommodityStandardListPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    @Override
    public void initView() {
        // presenter may not be set yet, in which case the load is skipped instead of failing.
        if (presenter != null) {
            presenter.initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bound views are used right after super.onCreate, so they must already be bound when
        // it returns.
        txtToolbarTitle.setText(R.string.title_activity_standard_list);

        recyclerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_normal));
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        // Pull-to-refresh reruns initView, which resets the helper and reloads from the first
        // page.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
    }

    @Override
    public void onInitData(List<CommodityStandardModel> models) {
        adapter.initData(models);
    }

    @Override
    public void onErrorDate(boolean isEmpty, String msg) {
        // isEmpty picks the empty-result hint row; otherwise the network failure hint row is
        // shown.
        if (isEmpty) {
            adapter.appendEmptyView(msg);
        } else {
            adapter.appendNetworkView(msg);
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * The type ids are distinct values: header 0x1000 (4096), normal 0x2000 (8192), empty 8192
         * << 1 = 16384, and failure 16384 + 4096 = 20480. No two switch cases collide.
         */
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_EMPTY = TYPE_NORMAL << 1;
        private static final int TYPE_FAILURE = TYPE_EMPTY + TYPE_HEADER;

        /**
         * Text shared by the empty and failure rows, set just before either of them is shown.
         */
        private String emptyHint;
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<CommodityStandardModel> modelList = new ArrayList<>();

        public MyRecyclerAdapter() {
        }

        public void initData(List<CommodityStandardModel> modelList) {
            // A null list is ignored and leaves the current rows in place.
            if (null != modelList) {
                typeMaintainer.initData();
                this.modelList.clear();
                // Rows are rebuilt as one TYPE_HEADER entry followed by modelList.size()
                // TYPE_NORMAL entries, matching the order of the models.
                typeMaintainer.add(TYPE_HEADER);
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                notifyDataSetChanged();
            }
        }

        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            // Resets the row types to a single hint row. modelList keeps its old models, but no
            // normal row refers to them any more.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY, 1);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE, 1);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        /**
         * Empty and failure rows share one layout and holder; only the drawable bound in
         * onBindViewHolder differs.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView;
            switch (viewType) {
                case TYPE_HEADER:
                    itemView = inflater.inflate(R.layout.item_standard_head, parent, false);
                    holder = new HeaderViewHolder(itemView);
                    break;
                case TYPE_NORMAL:
                    itemView = inflater.inflate(R.layout.item_standard_content, parent, false);
                    holder = new NormalViewHolder(itemView);
                    break;
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    itemView = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(itemView);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // typeMaintainer.getOffset turns the adapter position into an index into
                    // modelList, because the header occupies a position before the first model.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the type list rather than from modelList, so a hint row counts
            // even when modelList is empty.
            return typeMaintainer.getCount();
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            ImageView imgStandardImage;
            TextView txtStandardTitle;
            TextView txtStandardContent;
            CommodityStandardModel model;

            public NormalViewHolder(View itemView) {
                super(itemView);
                // Child views are looked up once per holder and reused when the row is recycled.
                imgStandardImage = ButterKnife.findById(itemView, R.id.img_standard_image);
                txtStandardTitle = ButterKnife.findById(itemView, R.id.txt_standard_title);
                txtStandardContent = ButterKnife.findById(itemView, R.id.txt_standard_content);
            }

            public void setContent(CommodityStandardModel model) {
                // Keeps the bound model, loads its image through ImageLoadBuilder with the "lg"
                // argument, and fills in the name and description.
                this.model = model;
                ImageLoadBuilder.load(imgStandardImage, this.model.imageModel, "lg").build();
                txtStandardTitle.setText(this.model.name);
                txtStandardContent.setText(this.model.description);
            }
        }

        /**
         * The header row has a fixed layout and nothing to bind, so onBindViewHolder has no case
         * for it.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
