/*
 * Shows one paged list of coupons for an order, for whatever type string the fragment is given,
 * and lets the user pick one. The type comes from the fragment arguments and is passed to the
 * presenter in onActivityCreated before the first load starts. Scrolling asks the presenter for
 * the next page. The presenter answers through the view callbacks, which feed the inner adapter: a
 * first page replaces the list and adds a footer, later pages are appended, and an empty or failed
 * load swaps everything for one hint row. A tap goes to the presenter, and the chosen id comes
 * back through onChangeSelectId.
 */
package com.ralnodor.youji.presenter.coupon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CouponOrderFrag extends BaseViewFragmentImp<CouponOrderContract.Presenter>
        implements CouponOrderContract.View, RefreshInteractionFragment {
    /**
     * Argument key under which newInstance stores the type string and onActivityCreated reads it
     * back.
     */
    private static final String KeyType = "Key_Type";
    /**
     * Factor handed to TextViewUtils.getTextSize, together with the suffix range of the amount
     * text, in NormalViewHolder.setContent.
     */
    private static final float RelativeSizeRate = 0.37f;
    /**
     * Bound as optional, so it stays null when the inflated layout has no view with this id.
     */
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    /**
     * Created in onCreateView. Every presenter callback below writes to it, so those callbacks
     * expect the view to have been created.
     */
    private MyRecyclerAdapter adapter;
    /**
     * Set by the hosting screen. It receives the selected id after each selection change, or null
     * when a selection is cleared.
     */
    private OnItemChoiceClickListener onItemChoiceClickListener;
    /**
     * Receives loading start and stop from onLoading so the host can drive its refresh indicator.
     * While unset, loading changes are dropped.
     */
    private OnRefreshInteractListener onRefreshListener;

    @NonNull
    @Override
    public CouponOrderContract.Presenter getPresenter() {
        // Each call builds a new presenter tied to this view and to the instance from
        // EnvManager.getInstance().
        return new CouponOrderPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    public void initView() {
        // Starts or restarts the first-page load. The host's swipe refresh also reaches this
        // through initView. Nothing happens before the presenter exists.
        if (presenter != null) {
            presenter.initData();
        }
    }

    @NonNull
    public static CouponOrderFrag newInstance(String type) {
        // The type is carried in the arguments so it survives fragment re-creation and reaches the
        // presenter in onActivityCreated.
        CouponOrderFrag fragment = new CouponOrderFrag();
        Bundle args = new Bundle();
        args.putString(KeyType, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_recyclerview;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The adapter's constructor reads a format string through mContext, so mContext must be
        // usable at this point.
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        // When the scroll listener asks for more, the presenter requests the next page through its
        // page helper, and the results come back in onAppendData.
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                presenter.appendData();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The type must reach the presenter before initView triggers the first request, because
        // each request carries it. Without arguments no type is set.
        if (getArguments() != null) {
            String type = getArguments().getString(KeyType);
            presenter.toSetType(type);
        }
        initView();
    }

    /**
     * Handles a first page. It replaces whatever the adapter shows, including an empty or failure
     * row, and records whether rows may be tapped and which id is marked. A null list leaves the
     * adapter untouched.
     */
    @Override
    public void onInitData(List<CouponModel> modelList, boolean isClickable, String selectId) {
        adapter.initData(modelList, isClickable, selectId);
    }

    /**
     * Rebinds the rows so the mark moves, then reports the id outward. The id is null when the
     * user tapped the coupon that was already selected.
     */
    @Override
    public void onChangeSelectId(String selectId) {
        adapter.changeSelect(selectId);
        if (onItemChoiceClickListener != null) {
            onItemChoiceClickListener.onItem(selectId);
        }
    }

    @Override
    public void onAppendData(List<CouponModel> modelList) {
        adapter.appendData(modelList);
    }

    /**
     * When isEmpty is true, the empty-data row is shown; otherwise the network failure row is
     * shown. Either way the whole list becomes one row showing msg.
     */
    @Override
    public void onErrorDate(boolean isEmpty, String msg) {
        if (isEmpty) {
            adapter.appendEmptyView(msg);
        } else {
            adapter.appendNetworkView(msg);
        }
    }

    @Override
    public void onDataEnd(boolean isEnd) {
        // The footer shows its finished state only when the presenter reports the end.
        adapter.setFinished(isEnd);
    }

    /**
     * Forwarded unchanged to the host. It is true at the start of the presenter's initData and
     * false when a network request finishes.
     */
    @Override
    public void onLoading(boolean isOpen) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(isOpen);
        }
    }

    public void setOnItemChoiceClickListener(OnItemChoiceClickListener onItemChoiceClickListener) {
        this.onItemChoiceClickListener = onItemChoiceClickListener;
    }

    @Override
    public void setRefreshListener(OnRefreshInteractListener listener) {
        onRefreshListener = listener;
    }

    /**
     * Keeps coupon rows and the extra rows in a TypeMaintainer. The TypeMaintainer maps each
     * adapter position to a view type and, for coupon rows, to an index into modelList. initData
     * lays out the coupon rows followed by one footer, while an empty or failure state is a single
     * row.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type values returned by getItemViewType. TYPE_EMPTY and TYPE_FAILURE share one
         * holder class and differ only in the image bound to it.
         */
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        /**
         * Holds every coupon loaded so far, in load order. TypeMaintainer.getOffset turns a coupon
         * row's position into an index here.
         */
        private ArrayList<CouponModel> modelList = new ArrayList<>();
        private boolean isFinished, isClickable = false; // 是否加载完成
        /**
         * emptyHint is the message shown by the empty or failure row. selectItemId is the id drawn
         * with the select mark, or null for none.
         */
        private String emptyHint, selectItemId;
        /**
         * Read once from resources and filled with each coupon's end time in setContent.
         */
        private String formatTime;

        public MyRecyclerAdapter() {
            super();
            formatTime = mContext.getResources().getString(R.string.txt_coupon_time_format);
        }

        public void initData(@Nullable List<CouponModel> modelList, boolean isClickable, String selectItemId) {
            // A null list is ignored, so the previous content stays. Otherwise the rows,
            // clickability, selection and finished flag are all reset before the new page is
            // added.
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                this.isClickable = isClickable;
                this.selectItemId = selectItemId;
                isFinished = false;

                this.modelList.addAll(modelList);
                // Example: a first page of 10 coupons gives coupon rows at positions 0 to 9 and
                // the footer at 10, so getItemCount returns 11.
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                typeMaintainer.add(TYPE_FOOTER);

                notifyDataSetChanged();
            }
        }

        public void changeSelect(String selectItemId) {
            this.selectItemId = selectItemId;
            // Every row is rebound because the positions of the old and the new selected rows are
            // not tracked.
            notifyDataSetChanged();
        }

        public void appendData(@Nullable List<CouponModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                // The start of the inserted range is worked back from the last coupon row. If 5
                // coupons are added and the last coupon position becomes 14, rows 10 to 14 are
                // reported as inserted.
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        public void appendEmptyView(String msg) {
            emptyHint = msg;

            // Only the position map is reset, so the list shows just this row. modelList is
            // cleared by the next initData.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Works like appendEmptyView, but the row is bound with the network image.
         */
        public void appendNetworkView(String msg) {
            emptyHint = msg;

            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        public void setFinished(boolean aFinished) {
            isFinished = aFinished;
            // After initData the footer is the last row, so refreshing position getItemCount() - 1
            // redraws it with the new flag.
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The holder stays null for a view type not listed in this switch.
            RecyclerView.ViewHolder holder = null;
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_coupon_main, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.item_footer_hint, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // getOffset turns the adapter position into this coupon's index in modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_FOOTER:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    footerViewHolder.setContent(isFinished);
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
            return typeMaintainer.getCount();
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            ImageView imgCouponSelectMark;
            ImageView imgCouponUsedMark;
            TextView txtCouponLimit;
            TextView txtCouponTitle;
            TextView txtCouponTime;
            TextView txtCouponAmount;
            CouponModel model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtCouponTitle = ButterKnife.findById(itemView, R.id.txt_coupon_title);
                txtCouponTime = ButterKnife.findById(itemView, R.id.txt_coupon_time);
                txtCouponLimit = ButterKnife.findById(itemView, R.id.txt_coupon_limit);
                txtCouponAmount = ButterKnife.findById(itemView, R.id.txt_coupon_amount);
                imgCouponSelectMark = ButterKnife.findById(itemView, R.id.img_coupon_select_mark);
                imgCouponUsedMark = ButterKnife.findById(itemView, R.id.img_coupon_used_mark);
                // Clickability is fixed when the holder is built, from the adapter's isClickable
                // at that moment. Only clickable rows get a listener.
                if (isClickable) {
                    itemView.setEnabled(true);
                    itemView.setOnClickListener(new MyItemOnClickListener());
                } else {
                    itemView.setEnabled(false);
                }
            }

            public void setContent(@NonNull CouponModel model) {
                // The model is kept so the click listener can send its id.
                this.model = model;
                // The mark shows only when the id equals selectItemId. With a null selection,
                // every mark is hidden.
                imgCouponSelectMark.setVisibility(model.id.equals(selectItemId) ? View.VISIBLE : View.GONE);
                txtCouponTitle.setText(model.name);
                txtCouponLimit.setText(model.description);
                String priceWithSuffix = TextFormUtils.getPriceSuffix(model.subMoney);
                // The text from the first suffix character to the end, together with
                // RelativeSizeRate, is handed to TextViewUtils.getTextSize to build the styled
                // amount.
                SpannableStringBuilder priceSizeSpan = TextViewUtils.getTextSize(priceWithSuffix, priceWithSuffix.indexOf("元"), priceWithSuffix.length(), RelativeSizeRate);
                txtCouponAmount.setText(priceSizeSpan);
                // The end time fills the resource format string using Locale.CHINA.
                txtCouponTime.setText(String.format(Locale.CHINA, formatTime, model.endTime));
            }

            private class MyItemOnClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // The row does not change itself. The presenter decides the new selection and
                    // calls back onChangeSelectId.
                    presenter.toSelected(model.id);
                }
            }
        }
    }

    /**
     * Implemented by the host to learn the chosen coupon id, or null when the choice is withdrawn.
     */
    public interface OnItemChoiceClickListener {
        void onItem(@Nullable String id);
    }
}
