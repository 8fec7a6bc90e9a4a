/*
 * Shows the wallet screen: a pull-to-refresh list that opens with the balance and then lists the
 * wallet records, plus a floating button that starts a withdrawal. The activity builds its
 * presenter and forwards refresh, scroll-to-end and button taps to it. It hands each presenter
 * callback straight to the inner adapter, which rebuilds or extends its row layout. The pay
 * password hint dialog is built on first use and then reused.
 */
package com.ralnodor.youji.presenter.wallet;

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
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.TimeFormatter;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @link WalletListContract
 * @link WalletListPresenter
 */
@Route
public class WalletListViewAty extends BaseViewActivityImp<WalletListContract.Presenter>
        implements WalletListContract.View {

    private MyRecyclerAdapter adapter;

    private DialogHintBuilderFrag dialogPwdHint;

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;

    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;

    @NonNull
    @Override
    public WalletListContract.Presenter getPresenter() {
        // Each call builds a new presenter over the shared EnvManager instance.
        return new WalletListPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_float;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used right after this call without null checks, so the layout from
        // getLayoutId must contain all four ids by the time it returns.
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_wallet);
        txtFloatButton.setText(R.string.txt_float_button_wallet_withdraw);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        // A LinearLayoutManager with no arguments gives a vertical list, one row per record.
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads from the first page; the presenter turns the spinner on and off
                // around the request.
                presenter.initData();
            }
        });
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                // Reaching the end of the list asks for the next page, which the presenter's page
                // helper adds to the rows already shown.
                presenter.appendData();
            }
        });
    }

    @OnClick(R.id.txt_float_button)
    public void onFloatClick(View view) {
        // The presenter decides whether this opens the withdrawal screen or the pay password hint.
        presenter.toWithdraw();
    }

    @Override
    public void onInitData(WalletInfoModel infoModel, @NonNull List<WalletModel> models) {
        // A first page replaces every row, including any empty or error row shown before.
        adapter.initData(infoModel, models);
    }

    @Override
    public void onInitEmptyListData(WalletInfoModel infoModel, String msg) {
        adapter.initEmptyListView(infoModel, msg);
    }

    @Override
    public void onAppendData(List<WalletModel> models) {
        adapter.appendData(models);
    }

    @Override
    public void onDataEnd(boolean isEnd) {
        // Only the footer's finished state changes, so just the last row is rebound.
        adapter.setFinished(isEnd);
    }

    @Override
    public void onDataError(boolean isNetwork, String msg) {
        if (isNetwork) {
            // A network failure shows the no-internet image and any other error the no-content
            // image. Both drop the balance header and show a single row.
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView(msg);
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void onShowDialogPaySetHint() {
        // The dialog and its confirm listener are created once, so later calls only show the same
        // instance again.
        if (dialogPwdHint == null) {
            dialogPwdHint = new DialogHintBuilderFrag.DialogHintBuilder(10)
                    .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                        @Override
                        public void onConfirm() {
                            presenter.toSetPayPwd();
                        }
                    })
                    .build();
        }
        dialogPwdHint.show(getSupportFragmentManager(), "");
    }

    /**
     * Row order is kept by typeMaintainer: the balance header, then either the record rows plus one
     * footer or a single empty row. Error states hold only one row.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The five view type ids only need to differ from each other; getItemViewType and both
         * switches compare against them.
         */
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * One message serves both the empty row and the failure row, whichever is shown last.
         */
        private String emptyHint;

        /**
         * Maps each adapter position to its row type and to its offset within the rows of that
         * type.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        /**
         * May be null, and the header then shows a zero balance.
         */
        private WalletInfoModel infoModel;

        /**
         * Holds the records in row order, so the n-th TYPE_NORMAL row shows modelList.get(n).
         */
        private ArrayList<WalletModel> modelList = new ArrayList<>();

        /**
         * Read by the footer row; it is cleared on each initData so a fresh list does not start
         * out as finished.
         */
        private boolean isFinished;

        /**
         * Rebuilds the rows from nothing. For example, 3 records give 5 rows: the header at 0, the
         * records at 1 to 3 and the footer at 4.
         */
        public void initData(WalletInfoModel infoModel, @NonNull List<WalletModel> models) {
            typeMaintainer.initData();
            modelList.clear();
            this.infoModel = infoModel;
            isFinished = false;
            typeMaintainer.add(TYPE_HEADER);
            modelList.addAll(models);
            typeMaintainer.add(TYPE_NORMAL, modelList.size());
            typeMaintainer.add(TYPE_FOOTER);
            notifyDataSetChanged();
        }

        /**
         * A null list is ignored. Appending 2 records after 3 leaves the last normal row at 5, so
         * the insert range starts at 5 - 2 + 1 = 4 and covers 2 rows.
         */
        public void appendData(@Nullable List<WalletModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                // Here modelList is the parameter, which hides the field; the field is reached
                // only through this.modelList.
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        /**
         * Keeps the header but has no footer, so setFinished then rebinds the empty row instead of
         * a footer.
         */
        public void initEmptyListView(WalletInfoModel infoModel, String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            modelList.clear();
            this.infoModel = infoModel;
            typeMaintainer.add(TYPE_HEADER);
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Only the row layout is reset here; modelList keeps its records until the next initData
         * or initEmptyListView.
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

        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            // In the list state the last row is the footer; in the empty or error states it is the
            // single hint row.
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
            View view;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.item_text_entry, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_wallet_content, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.item_footer_hint, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                case TYPE_EMPTY:
                // Empty and failure rows share one layout and differ only in the image picked at
                // bind time.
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
                case TYPE_HEADER:
                    ((HeaderViewHolder) viewHolder).setContent(infoModel);
                    break;
                // typeMaintainer.getOffset gives the row's index among the normal rows, so
                // position 1, the first after the header, shows record 0.
                case TYPE_NORMAL:
                    ((NormalViewHolder) viewHolder).setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_FOOTER:
                    ((FooterViewHolder) viewHolder).setContent(isFinished);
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
            // The count comes from typeMaintainer, not modelList, so the header, footer and hint
            // rows are included.
            return typeMaintainer.getCount();
        }

        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView txtEntryTitle;
            TextView txtEntryContent;

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                txtEntryTitle = ButterKnife.findById(itemView, R.id.txt_entry_title);
                txtEntryContent = ButterKnife.findById(itemView, R.id.txt_entry_content);
                // The title is the same for every header, so it is set once when the holder is
                // created and not on each bind.
                txtEntryTitle.setText(R.string.txt_wallet_amount_title);
            }

            /**
             * A missing summary or amount shows a zero balance.
             */
            public void setContent(@Nullable WalletInfoModel model) {
                int amount = model == null || model.amountWallet == null ? 0 : model.amountWallet;
                txtEntryContent.setText(TextFormUtils.getPricePrefix(amount));
            }
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView txtWalletTitle;
            TextView txtWalletTime;
            TextView txtWalletAmount;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtWalletTitle = ButterKnife.findById(itemView, R.id.txt_wallet_title);
                txtWalletTime = ButterKnife.findById(itemView, R.id.txt_wallet_time);
                txtWalletAmount = ButterKnife.findById(itemView, R.id.txt_wallet_amount);
            }

            public void setContent(@NonNull WalletModel model) {
                txtWalletTitle.setText(model.title);
                txtWalletTime.setText(TimeFormatter.formatTimeSecond(model.time));
                // Income records use the add format and all others the subtract format, both built
                // from the same actionAmount.
                txtWalletAmount.setText(model.isIncome ? TextFormUtils.getPriceAdd(model.actionAmount) : TextFormUtils.getPriceSub(model.actionAmount));
            }
        }
    }
}
