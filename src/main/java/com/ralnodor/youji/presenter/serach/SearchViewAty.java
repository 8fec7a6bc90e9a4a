/*
 * Drives a search screen: the activity hands user actions to a SearchPresenter and renders
 * whatever that presenter sends back through the SearchContract.View callbacks. Text typed or
 * submitted goes to toSearchByInput; tapping a listed entry goes to toSearchByHistory; the footer
 * button goes to toClearHistory. The inner adapter holds the list state, a TypeMaintainer that
 * says which row type sits at each position, plus modelList for the strings. initData replaces
 * everything, appendData grows the normal rows, and the two error paths swap all rows for one
 * placeholder row. Data is reloaded on every onResume and on pull-to-refresh, and more is
 * requested when the list scrolls far enough.
 */
package com.ralnodor.youji.presenter.serach;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.WindowsController;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route
public class SearchViewAty extends BaseViewActivityImp<SearchContract.Presenter>
        implements SearchContract.View {
    /**
     * Builds a fresh presenter that keeps this view and the shared EnvManager instance.
     */
    @NonNull
    @Override
    public SearchContract.Presenter getPresenter() {
        return new SearchPresenter(this, EnvManager.getInstance());
    }

    /**
     * Hint text for the no-results row; appendEmptyView copies it into the adapter.
     */
    @BindString(R.string.txt_search_empty)
    String HintEmpty;

    /**
     * Marked nullable because several of these views are looked up as optional, yet onCreate and
     * the listeners use them without null checks, so the layout must contain them.
     */
    @BindView(R.id.edit_search_input)
    @Nullable
    EditText editSearchInput;
    @BindView(R.id.img_search_clear)
    @Nullable
    ImageView imgSearchClear;
    @BindView(R.id.layout_toolbar_root)
    @Nullable
    LinearLayout layoutToolbarRoot;
    @BindView(R.id.recycler_sub_container)
    @Nullable
    RecyclerView recyclerSubContainer;
    @BindView(R.id.swipe_refresh)
    @Nullable
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.layout_toolbar_search)
    @Nullable
    LinearLayout layoutToolbarSearch;
    @BindView(R.id.layout_toolbar_customview)
    @Nullable
    RelativeLayout layoutToolbarCustomview;
    @BindView(R.id.txt_toolbar_right)
    @Nullable
    TextView txtToolbarRight;
    @BindView(R.id.layout_toolbar_right)
    @Nullable
    LinearLayout layoutToolbarRight;
    @BindView(R.id.toolbar)
    @Nullable
    Toolbar toolbar;
    private MyRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Hides the back icon; the toolbar's right-hand cancel text closes the screen instead.
     */
    @Override
    protected boolean isBackIcon() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are dereferenced right after this call, so they must already be set by
        // the time it returns.
        super.onCreate(savedInstanceState);
        txtToolbarRight.setText(R.string.txt_operation_cancel);
        txtToolbarRight.setVisibility(View.VISIBLE);

        adapter = new MyRecyclerAdapter();
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerSubContainer.setLayoutManager(layoutManager);
        recyclerSubContainer.setAdapter(adapter);
        // A pull reloads from the first page; the adapter then rebuilds its rows in onInitData.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.initData();
            }
        });
        editSearchInput.addTextChangedListener(new MySearchTextChangeListener());
        // Returns true for every actionId, so any editor action consumes the event and submits the
        // current text as a search.
        editSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(@NonNull TextView v, int actionId, KeyEvent event) {
                presenter.toSearchByInput(v.getText().toString());
                return true;
            }
        });
        // Paging: when the scroll helper asks for more, the presenter loads the next page, which
        // comes back through onInitData with isStartPage false.
        RecyclerViewUtils.addScrollRequestListener(recyclerSubContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                presenter.appendData();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not only the first, so the list reflects history
        // changed elsewhere.
        presenter.initData();
    }

    /**
     * One handler for three clickable views, told apart by id; clearing the text also hides the
     * clear icon through MySearchTextChangeListener.
     */
    @OnClick({R.id.layout_toolbar_search, R.id.layout_toolbar_right, R.id.img_search_clear})
    public void onToolbarClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.layout_toolbar_right:
                finish();
                break;
            case R.id.layout_toolbar_search:
                editSearchInput.requestFocus();
                WindowsController.openSoftKeyboard(mContext, editSearchInput);
                break;
            case R.id.img_search_clear:
                editSearchInput.setText("");
                break;
        }
    }

    @Override
    public void onInitData(boolean isStartPage, List<String> list) {
        if (isStartPage) {
            adapter.initData(list);
        } else {
            adapter.appendData(list);
        }
    }

    @Override
    public void onErrorData(boolean isEmpty, String cause) {
        if (isEmpty) {
            adapter.appendEmptyView();
        } else {
            adapter.appendNetworkView(cause);
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        // Passes the open or close request to the helper, which shows or hides the refresh
        // spinner.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void onSearchKey(String key) {
        editSearchInput.setText(key);
        // Places the cursor after the last character so the user can keep typing at the end of the
        // filled-in key.
        editSearchInput.setSelection(editSearchInput.getText().length());
    }

    /**
     * Only afterTextChanged does work: it shows the clear icon while there is any text and removes
     * it from layout when the field is empty.
     */
    private class MySearchTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            imgSearchClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Row positions come from typeMaintainer and string data from modelList; getOffset turns an
     * adapter position into the index within modelList for normal rows.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * View-type keys; they only need to be distinct, because getItemViewType returns them and
         * both the create and bind switches branch on them.
         */
        private static final int TYPE_EMPTY = 16384;
        private static final int TYPE_FAILURE = 20480;
        private static final int TYPE_HEADER = 4096;
        private static final int TYPE_NORMAL = 8192;
        private static final int TYPE_FOOTER = 12288;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_issue_no;
        private String emptyHint;
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<String> modelList = new ArrayList<>();

        public MyRecyclerAdapter() {

        }

        /**
         * A null list leaves the current rows untouched. Otherwise rows become one header,
         * list.size() items and one footer, so three strings give five positions.
         */
        public void initData(@Nullable List<String> list) {
            if (list != null) {
                typeMaintainer.initData();
                modelList.clear();
                modelList.addAll(list);
                typeMaintainer.add(TYPE_HEADER);
                typeMaintainer.add(TYPE_NORMAL, list.size());
                typeMaintainer.add(TYPE_FOOTER);
                notifyDataSetChanged();
            }
        }

        /**
         * Example: if three items sat at positions 1 to 3 and two more are added, the last normal
         * position becomes 5, so the insert is reported from 5 - 2 + 1 = 4 with count 2.
         */
        public void appendData(@Nullable List<String> list) {
            if (list != null) {
                modelList.addAll(list);
                int length = list.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        /**
         * Resets the row types to just one empty row and redraws everything; modelList is left as
         * it is.
         */
        public void appendEmptyView() {
            emptyHint = HintEmpty;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView, but the row shows the cause passed in.
         */
        public void appendNetworkView(String cause) {
            emptyHint = cause;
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
            RecyclerView.ViewHolder viewHolder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.item_list_title_bold, parent, false);
                    viewHolder = new HeaderViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_search_content, parent, false);
                    viewHolder = new NormalViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.item_search_footer_button, parent, false);
                    viewHolder = new FooterViewHolder(view);
                    break;
                // Empty and failure rows share one layout and holder type; they differ only in
                // what onBindViewHolder passes to setContent.
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    viewHolder = new EmptyViewHolder(view);
                    break;

            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            switch (holder.getItemViewType()) {
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) holder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) holder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                    // The item's text is chosen by its offset among normal rows, not by raw
                    // position, because the header takes position 0.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                // Header and footer set their content when their holder is created, so binding has
                // nothing to do.
                case TYPE_HEADER:
                    break;
                case TYPE_FOOTER:
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count is the number of types registered in typeMaintainer, header, footer and
            // placeholders included.
            return typeMaintainer.getCount();
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView txtContent;
            /**
             * Remembers the bound string, because the single click listener created for this
             * holder must search whatever item the recycled holder shows now.
             */
            String model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtContent = ButterKnife.findById(itemView, R.id.txt_search_content);
                itemView.setOnClickListener(new MyItemSearchClickListener());
            }

            public void setContent(String model) {
                this.model = model;
                txtContent.setText(model);
            }

            /**
             * Tapping an item searches that string as a history entry.
             */
            private class MyItemSearchClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toSearchByHistory(model);
                }
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {

            TextView txtClear;

            public FooterViewHolder(@NonNull View itemView) {
                super(itemView);
                txtClear = ButterKnife.findById(itemView, R.id.txt_clear_button);
                txtClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing history is left to the presenter, which reports the new state
                        // through the view callbacks.
                        presenter.toClearHistory();
                    }
                });
            }
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {

            TextView title;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                title = ButterKnife.findById(itemView, R.id.txt_list_title);
                // The title is fixed text, so it is set once when the holder is built.
                title.setText(R.string.txt_list_title_search);
            }
        }
    }

}
