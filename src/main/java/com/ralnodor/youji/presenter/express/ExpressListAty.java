/*
 * Shows one order's express: a header with the company and number, then its traces. The order id
 * arrives in a sticky InitExpressListEvent. onEvent either shows the express carried in the event
 * or calls initView, which fetches the express through orderManager; swipe-to-refresh calls
 * initView again. The adapter lays out its rows by type through TypeMaintainer. A failed fetch
 * shows a network row only when no express is on screen yet; otherwise it shows a toast.
 */
package com.ralnodor.youji.presenter.express;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.Route;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseEventActivity;
import com.ralnodor.youji.data.event.init.InitExpressListEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.express.ExpressItemModel;
import com.ralnodor.youji.data.model.express.ExpressModel;
import com.ralnodor.youji.utils.ClipboardUtils;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 物流信息 界面: the express company and number of one order, then its traces.
 */
@Route
public class ExpressListAty extends BaseEventActivity<InitExpressListEvent> {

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
     * Created in onCreate after super.onCreate. initView, when called from super.onCreate, returns
     * before touching it because orderId is still empty.
     */
    private MyRecyclerAdapter adapter;

    /**
     * Set only by onEvent, and only when the event carries a non-empty id.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        // A shared list layout whose ids match the three bound views.
        return R.layout.layout_recycler_list;
    }

    @Override
    public void backToTop() {
        super.backToTop();
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Loads the order's express from the network; also the swipe-to-refresh action. orderId is null
     * until the event arrives, so the call from super.onCreate loads nothing.
     */
    @Override
    public void initView() {
        if (CheckUtils.isEmpty(orderId)) {
            // Without an order id, the refresh spinner is just stopped, so a pull-to-refresh
            // before the event arrives ends at once.
            SwipeRefreshUtils.delayedLoading(swipeRefresh, false);
            return;
        }
        SwipeRefreshUtils.delayedLoading(swipeRefresh, true);
        EnvManager.getInstance().orderManager.fetchExpressModel(false, orderId, new CallbackWithModel<ExpressModel>() {
            @Override
            public void success(ExpressModel expressModel) {
                SwipeRefreshUtils.delayedLoading(swipeRefresh, false);
                // A success replaces whatever rows were shown, including an earlier error row.
                adapter.initData(expressModel);
            }

            @Override
            public void failure(int errorCode, String msg) {
                SwipeRefreshUtils.delayedLoading(swipeRefresh, false);
                // An express already on screen stays there and the failure is only a toast.
                if (adapter.hasData()) {
                    showToast(msg);
                } else {
                    adapter.appendNetworkView(msg);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_express);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        // A pull re-runs initView, which fetches again once orderId is known.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
    }

    /**
     * Sticky, so the event posted before this screen opened is delivered once it registers in
     * onStart. An express that came with the event is shown at once; otherwise it is loaded.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitExpressListEvent event) {
        super.onEvent(event);
        if (null == event) {
            return;
        }
        // The id is stored before initView runs, because initView reads it. An event without an id
        // shows only a hint row.
        if (!CheckUtils.isEmpty(event.orderId)) {
            this.orderId = event.orderId;
            if (event.expressModel != null) {
                adapter.initData(event.expressModel);
            } else {
                initView();
            }
        } else {
            // 参数错误
            adapter.appendEmptyView("界面请求参数错误");
        }
    }

    /**
     * Rows: the express header, then one row per trace, or a single hint row when there are no
     * traces. Error states hold only the hint row.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row types handed to TypeMaintainer and returned from getItemViewType. EMPTY and FAILURE
         * share a layout and differ only in the image chosen at bind time.
         */
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * Text shared by the EMPTY and FAILURE rows; it is always set before either row is added.
         */
        private String emptyHint;

        /**
         * Maps each position to its row type. initData resets it, add appends one row of a type or
         * a run of rows of that type, and getOffset turns a trace row's position into its index in
         * modelList.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        @Nullable
        private ExpressModel expressModel;

        private ArrayList<ExpressItemModel> modelList = new ArrayList<>();

        /**
         * A null express leaves the rows as they are.
         */
        public void initData(@Nullable ExpressModel expressModel) {
            if (expressModel == null) {
                return;
            }
            // Resetting first makes a refresh replace the rows instead of appending to them.
            typeMaintainer.initData();
            modelList.clear();
            this.expressModel = expressModel;
            typeMaintainer.add(TYPE_HEADER);
            // With three traces the list has four rows: the header, then one row per trace. With
            // no traces it has two: the header and the hint row.
            if (!CheckUtils.isEmpty(expressModel.itemModels)) {
                modelList.addAll(expressModel.itemModels);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
            } else {
                emptyHint = getString(R.string.txt_express_empty_hint);
                typeMaintainer.add(TYPE_EMPTY);
            }
            notifyDataSetChanged();
        }

        public boolean hasData() {
            // True only after initData has added a header. After an error row there is no header,
            // so a further failure replaces the row again instead of showing a toast.
            return typeMaintainer.getLastPositionByType(TYPE_HEADER) >= 0;
        }

        /**
         * Removes every row, header included; expressModel is kept but no longer bound because no
         * header row exists.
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

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            RecyclerView.ViewHolder holder = null;
            // Both hint types inflate the same layout and holder; only the image passed at bind
            // time tells them apart.
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.item_text_entry, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_express_content, parent, false);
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
            // Chooses the binding by the holder's own type, which came from getItemViewType for
            // this position.
            switch (viewHolder.getItemViewType()) {
                case TYPE_HEADER:
                    ((HeaderViewHolder) viewHolder).setContent(expressModel);
                    break;
                case TYPE_NORMAL:
                    ((NormalViewHolder) viewHolder).setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_EMPTY:
                    ((EmptyViewHolder) viewHolder).setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    ((EmptyViewHolder) viewHolder).setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The number of rows added since the last reset.
            return typeMaintainer.getCount();
        }

        /**
         * Company and number; a tap copies the number.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView txtEntryTitle;
            TextView txtEntryContent;
            /**
             * Kept for the click listener, which is built once per holder. setContent refreshes it
             * whenever the holder is reused for another express.
             */
            String number;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                txtEntryTitle = ButterKnife.findById(itemView, R.id.txt_entry_title);
                txtEntryContent = ButterKnife.findById(itemView, R.id.txt_entry_content);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast reports whether copying the number to the clipboard succeeded.
                        showToast(ClipboardUtils.copyToClipboard(mContext, number) ?
                                R.string.hint_express_copy_success : R.string.hint_express_copy_failed);
                    }
                });
            }

            public void setContent(@NonNull ExpressModel model) {
                number = model.expressNumber;
                txtEntryTitle.setText(model.expressCompany);
                txtEntryContent.setText(model.expressNumber);
            }
        }

        /**
         * One trace row: the station and its time.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView txtExpressStation;
            TextView txtExpressTime;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtExpressStation = ButterKnife.findById(itemView, R.id.txt_express_station);
                txtExpressTime = ButterKnife.findById(itemView, R.id.txt_express_time);
            }

            public void setContent(@NonNull ExpressItemModel model) {
                txtExpressStation.setText(model.station);
                txtExpressTime.setText(model.time);
            }
        }
    }
}
