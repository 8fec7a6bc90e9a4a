/*
 * Shows a paged list of evaluations for one item id, with pull-to-refresh and loading more on
 * scroll. The item id arrives in a sticky event, and onEvent stores it and calls initView.
 * initView resets the page helper and asks it for the first page. The helper calls back onRequest
 * to fetch through the evaluation manager, then reports through onSuccess, onFailed, onEmpty,
 * onEnd and onFinished, which drive the adapter and the refresh spinner. The inner adapter keeps
 * the models in one list and the row types in a TypeMaintainer, so each data change updates both
 * before notifying the RecyclerView.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.Route;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseEventActivity;
import com.ralnodor.youji.data.event.init.InitEvaluationListEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;
import com.ralnodor.youji.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商品评价 列表界面
 */

@Route
public class EvaluationListAty extends BaseEventActivity<InitEvaluationListEvent> implements PageCacheRequestAble<EvaluationModel> {
    public static final String DefaultAllId = "0";

    /**
     * The helper gets this activity as its PageCacheRequestAble, so it calls back onRequest and
     * the result methods below.
     */
    private PageCacheRequestHelper<EvaluationModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    /**
     * These views are bound as optional, so a missing id leaves the field null instead of failing
     * the bind; the code below uses them without checks, so the layout from getLayoutId must
     * contain these ids.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    private MyRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Set only in onEvent and passed on each request, so a page requested before the event carries
     * null.
     */
    private String itemId;

    /**
     * Filled by the binding class from a string resource; updateTitleView uses it as the format
     * for the total count.
     */
    @SuppressWarnings("NullableProblems")
    @BindString(R.string.title_activity_evaluation_list_size)
    String FormatTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    /**
     * After the base behaviour, also scrolls the list itself back to its first row.
     */
    @Override
    public void backToTop() {
        super.backToTop();
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Shared by the first load and pull-to-refresh; resetPage runs before requestPage so the
     * request starts again from the first page, and the spinner stays until onFinished hides it.
     */
    @Override
    public void initView() {
        swipeRefresh.setRefreshing(true);
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must already have set the layout and bound the views, since they are used
        // right after.
        super.onCreate(savedInstanceState);

        txtToolbarTitle.setText(R.string.title_activity_evaluation_list);
        adapter = new MyRecyclerAdapter();
        layoutManager = new LinearLayoutManager(mContext);

        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(layoutManager);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });

        // Each scroll-triggered request asks the helper for its next page, and onSuccess appends
        // the rows it returns.
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                pageCacheRequestHelper.requestPage();
            }
        });
    }

    /**
     * Because the subscription is sticky, an event posted before this activity registered is still
     * delivered; it is handled on the main thread because it touches views.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitEvaluationListEvent event) {
        super.onEvent(event);
        if (null == event) {
            return;
        }
        // An empty item id makes no request and replaces all rows with one error row.
        if (!CheckUtils.isEmpty(event.itemId)) {
            this.itemId = event.itemId;
            initView();
        } else {
            // 参数错误
            adapter.appendEmptyView("界面请求参数错误");
        }
    }

    /**
     * Forwards the helper's cache flag, page and page size together with the stored item id; the
     * manager reports back through callbackWithList.
     */
    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<EvaluationModel> callbackWithList) {
        EnvManager.getInstance().evaluationManager.fetchEvaluationList(isRequestCache, itemId, page, perpage, callbackWithList);
    }

    /**
     * The start page replaces all rows, and its total must come as an Integer in extra[0] for the
     * title; later pages are appended after the existing rows.
     */
    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<EvaluationModel> result, Object... extra) {
        if (isStartPage) {
            adapter.initData(result);
            int total = (Integer) extra[0];// StartPage携带的数据
            updateTitleView(total);
        } else {
            adapter.appendData(result);
        }
    }

    /**
     * Failures of a cache read are ignored. A network failure on the start page with no cache
     * replaces the list with the failure row; any other network failure only shows a toast, so the
     * rows already shown stay.
     */
    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                adapter.appendNetworkView(msg);
            } else {
                showToast(msg);
            }
        }
    }

    /**
     * Marks the list as finished so the footer row is bound again with that state.
     */
    @Override
    public void onEnd(boolean isFromCache, String msg) {
        adapter.setFinished(true);
    }

    /**
     * Replaces every row with one empty row that shows msg.
     */
    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        adapter.appendEmptyView(msg);
    }

    /**
     * Stops the spinner after any outcome of a request.
     */
    @Override
    public void onFinished(boolean isFromCache) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, false);
    }

    private void updateTitleView(int count) {
        // Locale.CHINA fixes how the count is formatted into the title.
        txtToolbarTitle.setText(String.format(Locale.CHINA, FormatTitle, count));
    }

    /**
     * Row positions are mapped to view types by typeMaintainer, while evaluation rows read their
     * data from modelList.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * The one hint text shared by the empty row and the failure row.
         */
        private String emptyHint;

        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<EvaluationModel> modelList = new ArrayList<>();
        /**
         * The last evaluation row gets the full-width line; every other evaluation row gets the
         * padded one.
         */
        private Drawable LineMatch = ContextCompat.getDrawable(mContext, R.drawable.line_gray_normal12);
        private Drawable LinePadding = ContextCompat.getDrawable(mContext, R.drawable.line_gray_normal12_padding12);

        private boolean isFinished;
        String formatTimeAndCommodity = getString(R.string.txt_format_time_commodity);

        public MyRecyclerAdapter() {
        }

        /**
         * A null list is ignored. Otherwise types, models and the finished flag are reset; with 10
         * models the layout becomes 10 normal rows at positions 0–9 plus a footer at position 10.
         */
        public void initData(@Nullable List<EvaluationModel> modelList) {
            if (null == modelList) {
                return;
            }
            typeMaintainer.initData();
            this.modelList.clear();
            isFinished = false;
            this.modelList.addAll(modelList);
            typeMaintainer.add(TYPE_NORMAL, modelList.size());
            typeMaintainer.add(TYPE_FOOTER);
            notifyDataSetChanged();
        }

        /**
         * The insert range starts at the last normal position minus length plus one: with 10 rows
         * shown and 5 added, the last normal position is 14, so rows 10–14 are announced.
         */
        public void appendData(@Nullable List<EvaluationModel> modelList) {
            if (null == modelList) {
                return;
            }
            this.modelList.addAll(modelList);
            int length = modelList.size();
            typeMaintainer.add(TYPE_NORMAL, length);
            notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
        }

        /**
         * Clears every row type, so only the empty row is counted, though modelList itself keeps
         * its items.
         */
        public void appendEmptyView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        /**
         * The last position is treated as the footer, so notifyItemChanged binds it again with the
         * new flag.
         */
        public void setFinished(boolean finished) {
            isFinished = finished;
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        /**
         * EMPTY and FAILURE share one layout and holder and differ only in the image set at bind
         * time; any other type yields null.
         */
        @Override
        @Nullable
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view;
            switch (viewType) {
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_evaluation_content, parent, false);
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
                    // getOffset maps the adapter position to the index in modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)), position);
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
            // The count comes from typeMaintainer, not modelList, so after appendEmptyView or
            // appendNetworkView exactly one row shows.
            return typeMaintainer.getCount();
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            LinearLayout itemGroup;
            CircleImageView imgEvaluationAvatar;
            TextView txtEvaluationUsername;
            LinearLayout layoutEvaluationUser;
            TextView txtEvaluationContent;
            TextView txtEvaluationCommodity;
            ImageView imgEvaluationMark;

            EvaluationModel model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                // The root of item_evaluation_content must be a LinearLayout, because its divider
                // drawable is swapped per row.
                itemGroup = (LinearLayout) itemView;
                imgEvaluationAvatar = ButterKnife.findById(itemView, R.id.img_evaluation_avatar);
                txtEvaluationUsername = ButterKnife.findById(itemView, R.id.txt_evaluation_username);
                layoutEvaluationUser = ButterKnife.findById(itemView, R.id.layout_evaluation_user);
                txtEvaluationContent = ButterKnife.findById(itemView, R.id.txt_evaluation_content);
                txtEvaluationCommodity = ButterKnife.findById(itemView, R.id.txt_evaluation_commodity);
                imgEvaluationMark = ButterKnife.findById(itemView, R.id.img_evaluation_mark);
            }

            public void setContent(@NonNull EvaluationModel model, int position) {
                this.model = model;
                // Compares the adapter position with the last model index; with 10 models,
                // position 9 gets LineMatch.
                if (position == modelList.size() - 1) {
                    itemGroup.setDividerDrawable(LineMatch);
                } else {
                    itemGroup.setDividerDrawable(LinePadding);
                }
                // 用户头像 + 用户名称
                if (!CheckUtils.isNull(model.authorUserModel)) {
                    ImageLoadBuilder
                            .load(imgEvaluationAvatar, model.authorUserModel.avatar, "md")
                            .build();
                    txtEvaluationUsername.setText(model.authorUserModel.nickname);
                } else {
                    // Resetting the avatar and name keeps a recycled holder from showing the
                    // previous row's author.
                    imgEvaluationAvatar.setImageResource(R.drawable.btn_avatar_gray);
                    txtEvaluationUsername.setText("");
                }
                // 评论
                txtEvaluationContent.setText(model.content);
                // 时间 + 商品名称
                String content = String.format(
                        Locale.CHINA, formatTimeAndCommodity,
                        model.createTime,
                        model.commodityName);
                txtEvaluationCommodity.setText(content);
            }
        }
    }
}
