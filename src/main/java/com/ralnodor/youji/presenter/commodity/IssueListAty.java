/*
 * Shows a swipe-to-refresh list of issue entries in a RecyclerView, loaded through a
 * PageCacheRequestHelper that calls back into this activity. Each refresh, and the first start,
 * resets the helper and requests a page. The helper's callbacks then replace the adapter's rows
 * with the data, an empty-hint row, or a network-failure row. The inner adapter records the row
 * types in a TypeMaintainer, and the data holder numbers each entry from one.
 */
package com.ralnodor.youji.presenter.commodity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.Route;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseActivity;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route
public class IssueListAty extends BaseActivity implements PageCacheRequestAble<SimpleKeyValueModel> {
    /**
     * Bound views are used directly in onCreate right after super.onCreate, so binding must have
     * happened by then.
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
    /**
     * Horizontal padding in pixels, applied to both sides of the list.
     */
    @BindDimen(R.dimen.view_horizontal_padding)
    int PaddingPx;

    private MyRecyclerAdapter adapter;
    private PageCacheRequestHelper<SimpleKeyValueModel> pageCacheRequestHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * The refresh listener and the first load both go through initView, so pull-to-refresh and the
     * first display run the same reset-then-request path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerContainer.setPadding(PaddingPx, 0, PaddingPx, 0);
        recyclerContainer.setBackgroundResource(R.color.white_normal);
        txtToolbarTitle.setText(R.string.title_activity_issue_list);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
        // The helper must exist before initView runs, otherwise that call does nothing.
        pageCacheRequestHelper = new PageCacheRequestHelper<>(this);
        initView();

    }

    @Override
    public void initView() {
        super.initView();
        // A call that arrives before the helper is created at onCreate is a no-op. Resetting first
        // makes every request start again from the first page.
        if (pageCacheRequestHelper != null) {
            pageCacheRequestHelper.resetPage();
            pageCacheRequestHelper.requestPage();
        }
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<SimpleKeyValueModel> callbackWithList) {
        // Only the cache flag and the callback reach the resource manager, which delivers the list
        // back through the helper's callbacks.
        EnvManager.getInstance().resourceManager.fetchIssueMarketModelList(isRequestCache, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<SimpleKeyValueModel> result, Object... extra) {
        // Replaces the adapter contents with the result, whether it came from cache or network; a
        // null result leaves the list unchanged.
        adapter.initData(result);
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Failures while reading the cache are ignored. A network failure on the start page with
        // no cached data replaces the list with the failure row. Any other network failure keeps
        // the rows shown and only shows a toast.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                adapter.appendNetworkView(msg);
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {

    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // The empty-hint row replaces any rows currently shown.
        adapter.appendEmptyView(msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Stops the refresh spinner once a request finishes, through the delayed helper.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, false);
    }

    /**
     * Shows one of three row kinds at a time: data rows, a single empty row, or a single failure
     * row. Each update resets the TypeMaintainer, adds the new types and then notifies a full data
     * change.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_NORMAL = 8192;
        /**
         * Equals 16384, so all three type ids are distinct.
         */
        private static final int TYPE_EMPTY = TYPE_NORMAL << 1;
        private static final int TYPE_FAILURE = 20480;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;
        /**
         * Format string whose arguments are the entry number and then the entry title.
         */
        private String FormatTitle;
        /**
         * Message shared by the empty row and the failure row; whichever method ran last sets it.
         */
        private String emptyHint;
        private TypeMaintainer<Integer> typeMaintainer;
        private ArrayList<SimpleKeyValueModel> modelList;

        public MyRecyclerAdapter() {
            this.typeMaintainer = new TypeMaintainer<>();
            this.modelList = new ArrayList<>();
            this.FormatTitle = mContext.getResources().getString(R.string.txt_format_issue_title);
        }

        /**
         * Null input is ignored and the current rows stay. Otherwise the stored list is cleared
         * and refilled, and one run of TYPE_NORMAL rows is recorded with its size matching the
         * list.
         */
        public void initData(@Nullable List<SimpleKeyValueModel> modelList) {
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                notifyDataSetChanged();
            }
        }

        /**
         * Drops the data rows from the type list, leaving exactly one empty row; modelList itself
         * is not cleared.
         */
        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView but with the failure type, so it is drawn with the network
         * image.
         */
        public void appendNetworkView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            // The empty and failure types share one layout and holder; they differ only in the
            // image passed when binding.
            switch (viewType) {
                default:
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_issue_content, parent, false);
                    holder = new NormalViewHolder(view);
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
                default:
                    break;
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // The offset from the TypeMaintainer is used as the index into modelList,
                    // while the raw position is passed on for numbering.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)), position);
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

        /**
         * Holds the title and content views of one data row, with the last model bound to it.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            private TextView txtTitle, txtContent;
            SimpleKeyValueModel model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtTitle = ButterKnife.findById(itemView, R.id.txt_issue_title);
                txtContent = ButterKnife.findById(itemView, R.id.txt_issue_content);
            }

            public void setContent(@NonNull SimpleKeyValueModel model, int position) {
                this.model = model;
                // Numbers entries from one: position 0 is shown as entry 1.
                int offsetPosition = position + 1;
                // Formats with the CHINA locale, using the number and the model title.
                txtTitle.setText(String.format(Locale.CHINA, FormatTitle, offsetPosition, model.title));
                txtContent.setText(model.content);
            }
        }
    }
}
