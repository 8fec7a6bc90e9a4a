/*
 * Shows one category of the user's coupons as a paged list that loads more as the user scrolls. A
 * PageCacheRequestHelper drives paging: it calls onRequest to fetch a page through the coupon
 * manager, then reports back through onSuccess, onFailed, onEmpty, onEnd and onFinished, which
 * feed the inner adapter. The coupon type comes from the arguments in onCreate and is read both by
 * the fetch and by each row, which fixes its enabled state and used mark. The adapter and helper
 * are built in onCreateView, so initView only starts loading once they exist, from
 * onActivityCreated.
 */
package com.ralnodor.youji.presenter.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringDef;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseFragment;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.coupon.CouponModel;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.fragment.OnRefreshInteractListener;
import com.ralnodor.youji.utils.fragment.RefreshInteractionFragment;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponFrag extends BaseFragment implements PageCacheRequestAble<CouponModel>, RefreshInteractionFragment {

    /**
     * Argument key under which newInstance stores the coupon type and onCreate reads it back.
     */
    private static final String KeyType = "Key_Type";
    /**
     * The three coupon types below are passed unchanged to fetchCouponModelList and compared in
     * NormalViewHolder to style each row.
     */
    public static final String Normal_Enable = "ENABLE";
    public static final String Normal_Used = "USED";
    public static final String Normal_Expire = "EXPIRE";
    /**
     * Rate passed to TextViewUtils.getTextSize for the amount text from the first "元" to the end.
     */
    private static final float RelativeSizeRate = 0.37F;

    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;

    /**
     * Null when the fragment has no arguments; then no branch in NormalViewHolder matches and rows
     * keep their layout defaults.
     */
    @Nullable
    private String type;

    private PageCacheRequestHelper<CouponModel> pageCacheRequestHelper;
    private MyRecyclerAdapter adapter;

    private OnRefreshInteractListener onRefreshListener;

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Restarts paging from the first page; the null check skips the call if it runs before
     * onCreateView has built the helper.
     */
    @Override
    public void initView() {
        if (pageCacheRequestHelper != null) {
            pageCacheRequestHelper.resetPage();
            pageCacheRequestHelper.requestPage();
        }
    }

    @NonNull
    public static CouponFrag newInstance(@NormalType final String normalType) {
        CouponFrag couponFrag = new CouponFrag();
        Bundle bundle = new Bundle();
        bundle.putString(KeyType, normalType);
        couponFrag.setArguments(bundle);
        return couponFrag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_recyclerview;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //noinspection ResourceType
            type = getArguments().getString(KeyType);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter must exist before any helper callback arrives, since every callback writes
        // to it without a null check.
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));

        pageCacheRequestHelper = new PageCacheRequestHelper<>(this);
        // When scrolling nears the end, asks the helper for the next page; the helper's own page
        // state decides which page that is.
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                pageCacheRequestHelper.requestPage();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first load after the view and helper are in place.
        initView();
    }

    @Override
    public void setRefreshListener(OnRefreshInteractListener refreshListener) {
        onRefreshListener = refreshListener;
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<CouponModel> callbackWithList) {
        // Forwards the helper's page request, adding this fragment's coupon type; results come
        // back through the callback to the methods below.
        EnvManager.getInstance().couponManager.fetchCouponModelList(isRequestCache, type, page, perpage, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<CouponModel> result, Object... extra) {
        // A first-page result replaces all rows, while later pages are added after the rows
        // already shown.
        if (isStartPage) {
            adapter.initData(result);
        } else {
            adapter.appendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache failures are ignored. A network failure on the first page with no cache replaces
        // the list with the failure row; any other network failure only shows a toast, and only
        // while the fragment is visible.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                adapter.appendNetworkView(msg);
            } else if (isVisibleToUser) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {
        // Marks the list as complete so the footer row can change its hint.
        adapter.setFinished(true);
    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        adapter.appendEmptyView(msg);
    }

    /**
     * Called after each request to tell the host that refreshing has stopped.
     */
    @Override
    public void onFinished(boolean isFromCache) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(false);
        }
    }

    /**
     * Maps adapter positions to rows through a TypeMaintainer, which records runs of row types:
     * coupon rows, one footer, or a single empty or failure row. Coupon rows index into modelList
     * through getOffset.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * Distinct view type ids; a failure row shares the empty-row layout but shows a different
         * image.
         */
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;

        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        private ArrayList<CouponModel> modelList = new ArrayList<>();

        private String formatTime;

        private String emptyHint;
        private boolean isFinished;

        public MyRecyclerAdapter() {
            formatTime = mContext.getResources().getString(R.string.txt_coupon_time_format);
        }

        /**
         * A null list leaves the current rows as they are. Otherwise it rebuilds the layout as all
         * coupons followed by one footer and clears the finished flag.
         */
        public void initData(@Nullable List<CouponModel> modelList) {
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                isFinished = false;
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                typeMaintainer.add(TYPE_FOOTER);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds a run of coupon rows and notifies only the inserted range. The start is found by
         * counting back from the last coupon row: if the last coupon position becomes 14 after
         * adding 5, the range starts at 10.
         */
        public void appendData(@Nullable List<CouponModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        /**
         * Replaces every row with a single empty-hint row; the stored hint is shown when it binds.
         */
        public void appendEmptyView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView but with the failure row type, which binds the network image.
         */
        public void appendNetworkView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            // Rebinds only the last row, the footer after initData, so it shows the finished
            // state.
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView;
            RecyclerView.ViewHolder viewHolder = null;
            // Only the four type constants are handled; the empty and failure rows inflate the
            // same layout.
            switch (viewType) {
                case TYPE_NORMAL:
                    itemView = inflater.inflate(R.layout.item_coupon_main, parent, false);
                    viewHolder = new NormalViewHolder(itemView);
                    break;
                case TYPE_FOOTER:
                    itemView = inflater.inflate(R.layout.item_footer_hint, parent, false);
                    viewHolder = new FooterViewHolder(itemView);
                    break;
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    itemView = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    viewHolder = new EmptyViewHolder(itemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                    // getOffset turns the adapter position into the coupon's index within
                    // modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_FOOTER:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                    footerViewHolder.setContent(isFinished);
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) holder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) holder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * One coupon row. Its enabled state and used mark are set once in the constructor from the
         * fragment's type, and setContent fills only the text, so a recycled holder keeps the
         * right styling.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {

            CouponModel model;

            TextView txtCouponTitle;
            TextView txtCouponTime;
            TextView txtCouponLimit;
            TextView txtCouponAmount;
            ImageView imgCouponSelectMark;
            ImageView imgCouponUsedMark;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);

                txtCouponTitle = ButterKnife.findById(itemView, R.id.txt_coupon_title);
                txtCouponTime = ButterKnife.findById(itemView, R.id.txt_coupon_time);
                txtCouponLimit = ButterKnife.findById(itemView, R.id.txt_coupon_limit);
                txtCouponAmount = ButterKnife.findById(itemView, R.id.txt_coupon_amount);
                imgCouponSelectMark = ButterKnife.findById(itemView, R.id.img_coupon_select_mark);
                imgCouponUsedMark = ButterKnife.findById(itemView, R.id.img_coupon_used_mark);

                // The select mark is always hidden in this list.
                imgCouponSelectMark.setVisibility(View.GONE);
                if (Normal_Enable.equals(type)) {
                    itemView.setEnabled(true);
                    imgCouponUsedMark.setVisibility(View.GONE);
                } else if (Normal_Used.equals(type)) {
                    itemView.setEnabled(false);
                    imgCouponUsedMark.setVisibility(View.VISIBLE);
                } else if (Normal_Expire.equals(type)) {
                    itemView.setEnabled(false);
                    imgCouponUsedMark.setVisibility(View.GONE);
                }
            }

            @SuppressWarnings("ConstantConditions")
            public void setContent(@NonNull CouponModel model) {
                this.model = model;

                txtCouponTitle.setText(model.name);
                txtCouponLimit.setText(model.description);
                // Builds the amount text and applies the size rate to the part from the first "元"
                // to the end, leaving the number before it at full size.
                String priceSuffix = TextFormUtils.getPriceSuffix(model.subMoney);
                SpannableStringBuilder textSize = TextViewUtils.getTextSize(priceSuffix, priceSuffix.indexOf("元"), priceSuffix.length(), RelativeSizeRate);
                txtCouponAmount.setText(textSize);

                // Fills the end time into the string resource format, using the China locale.
                txtCouponTime.setText(String.format(Locale.CHINA, formatTime, model.endTime));
            }
        }
    }

    /**
     * Source-only string set for the three coupon types, checked by lint where newInstance is
     * called.
     */
    @StringDef({Normal_Enable, Normal_Used, Normal_Expire})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NormalType {

    }
}
