/*
 * Shows the commodity list screen: a toolbar search box, sort and price filter buttons, and a
 * pull-to-refresh RecyclerView filled by CommodityListPresenter. User input goes to the presenter:
 * refresh calls initData, the scroll request listener calls appendData, and the editor action or
 * clearing the text calls toSearchByKey. The sort buttons and the filter popup call the click
 * methods. The presenter answers through the View callbacks here, which mostly delegate to
 * MyRecyclerAdapter. The adapter lays out commodity, footer, empty and failure rows by position.
 */
package com.ralnodor.youji.presenter.commodity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.WindowsController;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route
public class CommodityListViewAty extends BaseViewActivityImp<CommodityListContract.Presenter> implements CommodityListContract.View {
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.layout_toolbar_customview)
    RelativeLayout layoutToolbarCustomview;
    @Nullable
    @BindView(R.id.layout_toolbar_root)
    LinearLayout layoutToolbarRoot;
    @Nullable
    @BindView(R.id.layout_toolbar_left)
    LinearLayout layoutToolbarLeft;
    @Nullable
    @BindView(R.id.img_toolbar_left)
    ImageView imgToolbarLeft;
    @Nullable
    @BindView(R.id.layout_toolbar_search)
    LinearLayout layoutToolbarSearch;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.layout_sort_default)
    FrameLayout layoutSortDefault;
    @Nullable
    @BindView(R.id.txt_sort_default)
    TextView txtSortDefault;
    @Nullable
    @BindView(R.id.layout_sort_price)
    FrameLayout layoutSortPrice;
    @Nullable
    @BindView(R.id.txt_sort_price)
    TextView txtSortPrice;
    @Nullable
    @BindView(R.id.layout_operation_filter)
    FrameLayout layoutOperationFilter;
    @Nullable
    @BindView(R.id.txt_operation_filter)
    TextView txtOperationFilter;
    @Nullable
    @BindView(R.id.edit_search_input)
    EditText editSearchInput;
    @Nullable
    @BindView(R.id.img_search_clear)
    ImageView imgSearchClear;
    private MyRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private PriceFilterWin winFilter;

    @NonNull
    @Override
    public CommodityListContract.Presenter getPresenter() {
        // Builds a presenter bound to this view and the shared EnvManager instance.
        return new CommodityListPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_market;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MyRecyclerAdapter();
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(layoutManager);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads from the first page with the current key, sort and
                // filter.
                presenter.initData();
            }
        });
        editSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
                // Any editor action, whatever its actionId, searches with the current text;
                // returning true consumes the event.
                presenter.toSearchByKey(v.getText().toString());
                WindowsController.hideSoftKeyboard(mContext, editSearchInput);
                return true;
            }
        });
        editSearchInput.addTextChangedListener(new MyEditInputChangeListener());
        // Posted so it runs after layout, when swipeRefresh.getHeight() returns the measured
        // height used as the popup height; read directly in onCreate, the height would still be 0.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                winFilter = new PriceFilterWin(mContext,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        swipeRefresh.getHeight());
                winFilter.setOnOperationClickListener(new MyOperationFilterClickListener());
            }
        });
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                presenter.appendData();
            }
        });
    }

    @Override
    public void onInitData(List<CommoditySummaryModel> modelList) {
        adapter.initData(modelList);
    }

    @Override
    public void onAppendData(List<CommoditySummaryModel> modelList) {
        adapter.appendData(modelList);
    }

    @Override
    public void onDateError(boolean isNetwork, String msg) {
        // A network failure shows the failure row with the given message; otherwise the empty row
        // shows the search hint string and msg is not used.
        if (isNetwork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView();
        }
    }

    @Override
    public void onDataEnd(boolean isEnd) {
        // Marks the list finished only when the presenter reports the end.
        adapter.setFinished(isEnd);
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void onSearchKey(String key) {
        // setText also fires MyEditInputChangeListener, which shows the clear icon for a non-empty
        // key.
        editSearchInput.setText(key);
        // Puts the cursor after the inserted text.
        editSearchInput.setSelection(editSearchInput.getText().length());
    }

    @Override
    public void onSortDefault(boolean isActivated) {
        layoutSortDefault.setActivated(isActivated);
    }

    @Override
    public void onSortPrice(boolean isActivated, boolean isSelected) {
        layoutSortPrice.setActivated(isActivated);
        layoutSortPrice.setSelected(isSelected);
    }

    @Override
    public void onOperationFilter(boolean isActivated) {
        layoutOperationFilter.setActivated(isActivated);
    }

    @OnClick({R.id.layout_toolbar_search, R.id.img_search_clear})
    public void onToolbarClick(@NonNull View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_toolbar_search: {
                editSearchInput.requestFocus();
                WindowsController.openSoftKeyboard(mContext, editSearchInput);
                break;
            }
            case R.id.img_search_clear: {
                // Clearing the text fires afterTextChanged, which hides this icon and reloads with
                // a null key.
                editSearchInput.setText("");
                break;
            }
        }
    }

    @OnClick({R.id.layout_sort_default, R.id.layout_sort_price})
    public void onBarSortClick(@NonNull View view) {
        int id = view.getId();
        switch (id) {
            case R.id.layout_sort_default: {
                presenter.clickSortDefault();
                break;
            }
            case R.id.layout_sort_price: {
                presenter.clickSortPrice();
                break;
            }
        }
    }

    @OnClick(R.id.layout_operation_filter)
    public void onBarFilterClick(View view) {
        // Shows the popup below the filter button; its confirm and cancel reach the presenter
        // through MyOperationFilterClickListener.
        winFilter.showAsDropDown(layoutOperationFilter);
    }

    /**
     * Row types and count come from typeMaintainer, while modelList holds only commodity models. A
     * NORMAL row's position is turned into its model index with getOffset. After initData the rows
     * are all models followed by one footer; after an empty or failure result the list shows that
     * single row.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type ids that onCreateViewHolder and onBindViewHolder switch on.
         */
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;

        private ArrayList<CommoditySummaryModel> modelList;
        private TypeMaintainer<Integer> typeMaintainer;
        /**
         * Image for the empty search result row; EmptyNetworkId is the image for the failure row.
         */
        private static final int EmptyResId = R.drawable.btn_search_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;
        /**
         * Text for the empty or failure row, set just before that row is laid out.
         */
        private String emptyHint;
        /**
         * Footer state, cleared on each initData and set through setFinished.
         */
        private boolean isFinished;

        public MyRecyclerAdapter() {
            this.typeMaintainer = new TypeMaintainer<>();
            this.modelList = new ArrayList<>();
        }

        public void initData(@Nullable List<CommoditySummaryModel> modelList) {
            // A null list is ignored and the current rows stay.
            if (modelList != null) {
                // Rebuilds every row: the new models first, then exactly one footer, and the
                // previous list's finished flag is cleared.
                typeMaintainer.initData();
                this.modelList.clear();
                isFinished = false;
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                typeMaintainer.add(TYPE_FOOTER);
                notifyDataSetChanged();
            }
        }

        public void appendData(@Nullable List<CommoditySummaryModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                // Announces only the new rows. For example, if the last NORMAL position is 14
                // after adding 5, the range starts at 14 - 5 + 1 = 10 and covers positions 10 to
                // 14.
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        public void appendEmptyView() {
            emptyHint = mContext.getString(R.string.txt_empty_hint_search);
            // Replaces every row with the single empty row.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            emptyHint = msg;
            // Replaces every row with the single failure row carrying msg.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            // Refreshes only the last row, which after initData is the footer.
            notifyItemChanged(getItemCount() - 1);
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
            switch (viewType) {
                case TYPE_NORMAL: {
                    view = inflater.inflate(R.layout.item_commodity_main, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                }
                case TYPE_EMPTY:
                // Empty and failure rows share one layout and differ only in the image and text
                // given at bind time.
                case TYPE_FAILURE: {
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                }
                case TYPE_FOOTER: {
                    view = inflater.inflate(R.layout.item_footer_hint, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_NORMAL: {
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // getOffset turns the adapter position into the index within modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(i)));
                    break;
                }
                case TYPE_EMPTY: {
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                }
                case TYPE_FOOTER: {
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    footerViewHolder.setContent(isFinished);
                    break;
                }
                case TYPE_FAILURE: {
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * Binds one commodity row and keeps the bound model, so the click listener uses whichever
         * row the holder currently shows.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txtNumber;
            TextView txtPrice;
            TextView txtName;
            @NonNull
            ArrayList<TextView> labelList;
            CommoditySummaryModel model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = ButterKnife.findById(itemView, R.id.img_commodity_image);
                txtNumber = ButterKnife.findById(itemView, R.id.txt_commodity_number);
                txtPrice = ButterKnife.findById(itemView, R.id.txt_commodity_price);
                txtName = ButterKnife.findById(itemView, R.id.txt_commodity_name);
                TextView label1 = ButterKnife.findById(itemView, R.id.txt_label_degree);
                TextView label2 = ButterKnife.findById(itemView, R.id.txt_label_attribute);
                // Two label slots, filled from model.tags in order by setContent.
                labelList = new ArrayList<>(2);
                labelList.add(label1);
                labelList.add(label2);
                itemView.setOnClickListener(new MarketItemClickListener());
            }

            public void setContent(@NonNull CommoditySummaryModel model) {
                this.model = model;
                ImageLoadBuilder.load(imageView, model.cover, "md").build();
                txtName.setText(model.title);
                txtNumber.setText(model.snId);
                txtPrice.setText(TextFormUtils.getPricePrefix(model.price));
                // Shows one label per tag, up to two, and hides the unused slots. With one tag,
                // label1 shows it and label2 is GONE; tags beyond the second are not shown.
                for (int i = 0; i < labelList.size(); i++) {
                    TextView textView = labelList.get(i);
                    if (i < model.tags.size()) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(model.tags.get(i));
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            }

            private class MarketItemClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Reads model at click time, so a recycled holder reports the id of its
                    // current row.
                    presenter.toDetailMarket(model.id);
                }
            }
        }
    }

    /**
     * Keeps the clear icon in step with the search text.
     */
    private class MyEditInputChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            if (s.length() > 0) {
                imgSearchClear.setVisibility(View.VISIBLE);
            } else {
                imgSearchClear.setVisibility(View.GONE);
                // Empty text resets the presenter's key to null and reloads the first page,
                // bringing back the unsearched list.
                presenter.toSearchByKey(null);
            }
        }
    }

    /**
     * Forwards popup actions; the presenter checks whether the bounds changed before reloading.
     */
    private class MyOperationFilterClickListener implements PriceFilterWin.OnOperationClickListener {
        @Override
        public void onConfirm(Integer max, Integer min) {
            presenter.clickFilterConfirm(max, min);
        }

        @Override
        public void onCancel() {
            presenter.clickFilterCancel();
        }
    }
}
