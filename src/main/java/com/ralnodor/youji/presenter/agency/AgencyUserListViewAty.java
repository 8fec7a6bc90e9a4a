/*
 * Shows the agency-user list and implements the view side of the contract for
 * AgencyUserListPresenter. onCreate sets up the toolbar, a disabled add button and the adapter,
 * and links pull-to-refresh to initView, which asks the presenter to reload. The add button opens
 * an input dialog whose values go to toAddAgent, and each row's delete control calls toDelete with
 * that row's user id. Presenter callbacks then replace the adapter contents with user rows or with
 * a single empty or failure placeholder.
 */
package com.ralnodor.youji.presenter.agency;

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

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.dialog.DialogInputBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route
public class AgencyUserListViewAty extends BaseViewActivityImp<AgencyUserListContract.Presenter> implements AgencyUserListContract.View {

    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    /**
     * Format string that receives the remaining-slot count in setFloatButtonEnable.
     */
    @BindString(R.string.txt_agency_user_button_format)
    String FormatFloatButton;

    private MyRecyclerAdapter adapter;

    @Override
    @NonNull
    public AgencyUserListContract.Presenter getPresenter() {
        // Each call builds a new presenter wired to this view and the shared EnvManager instance.
        return new AgencyUserListPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    public void initView() {
        // Also called from pull-to-refresh, so a manual refresh runs the same reset-and-request
        // path as the first load.
        presenter.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_float;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_agency_user);
        // The button stays disabled with its default text until the presenter reports a result
        // through setFloatButtonEnable.
        txtFloatButton.setEnabled(false);
        txtFloatButton.setText(R.string.txt_agency_user_button_default);

        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
    }

    @OnClick(R.id.txt_float_button)
    public void onFloatClick() {
        showDialogInput();
    }

    private void showDialogInput() {
        DialogInputBuilderFrag inputBuilderFrag = new DialogInputBuilderFrag.DialogInputBuilder(3)
                .setConfirmListener(new DialogInputBuilderFrag.OnDialogConfirmBackListener() {
                    @Override
                    public void onConfirm(String... strings) {
                        // Only the first two entered strings are used, as nickname then phone; the
                        // dialog must return at least two values or indexing throws.
                        presenter.toAddAgent(strings[0], strings[1]);
                    }
                })
                .build();
        inputBuilderFrag.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onShowDialogAddSuccess() {
        DialogHintBuilderFrag hintBuilderFrag = new DialogHintBuilderFrag.DialogHintBuilder(12)
                .setSingleButton()
                .build();
        hintBuilderFrag.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onInitData(List<AgencyUserModel> models) {
        adapter.initData(models);
    }

    @Override
    public void onDataError(boolean isNetWork, String msg) {
        // isNetWork picks the failure placeholder showing the given message; otherwise the fixed
        // empty-list hint is shown.
        if (isNetWork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView();
        }
    }

    @Override
    public void setFloatButtonEnable(int remainNumber, boolean isEnable) {
        // A fixed locale makes the count format the same on every device, so with remainNumber 5
        // the format string receives 5.
        txtFloatButton.setText(String.format(Locale.CHINA, FormatFloatButton, remainNumber));
        txtFloatButton.setEnabled(isEnable);
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    /**
     * Holds either user rows or one placeholder after each reset; TypeMaintainer maps each
     * position to a view type and, for rows, to an index into modelList.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Distinct view-type ids; the empty and failure types share one layout and holder but bind
         * different images.
         */
        private static final int TYPE_NORMAL = 8192;
        private static final int TYPE_EMPTY = 16384;
        private static final int TYPE_FAILURE = 20480;

        private static final int EmptyResId = R.drawable.btn_agent_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<AgencyUserModel> modelList = new ArrayList<>();
        /**
         * Text for whichever placeholder is current, set just before its type is registered.
         */
        private String emptyHint;

        public MyRecyclerAdapter() {
        }

        /**
         * A null list is ignored and the previous content stays. Otherwise the maintainer is
         * reset, the list is copied and one TYPE_NORMAL run is registered for every model, so 3
         * models fill positions 0 to 2.
         */
        public void initData(@Nullable List<AgencyUserModel> modelList) {
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                notifyDataSetChanged();
            }
        }

        public void appendEmptyView() {
            // Replaces any rows with a single empty placeholder; modelList itself is left as it
            // was.
            emptyHint = mContext.getString(R.string.txt_empty_hint_agent_user);
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            // Unlike the empty view, the failure hint is the message passed in by the presenter.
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
            RecyclerView.ViewHolder holder = null;
            View view;
            switch (viewType) {
                case TYPE_FAILURE:
                case TYPE_EMPTY:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_agency_user_content, parent, false);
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
                    // getOffset turns the adapter position into an index within the TYPE_NORMAL
                    // block, which is then used to read modelList.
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
            // The count comes from the maintainer, not from modelList, so a placeholder counts as
            // one item even when modelList is empty.
            return typeMaintainer.getCount();
        }

        /**
         * Keeps the bound model so that the delete click acts on the row this recycled holder
         * currently shows.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {

            AgencyUserModel model;
            CircleImageView imgAgentAvatar;
            TextView txtAgentName;
            TextView txtAgentPhone;
            TextView txtAgentDelete;
            TextView txtAgentAmountOrder;
            TextView txtAgentAmountMoney;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                imgAgentAvatar = ButterKnife.findById(itemView, R.id.img_agent_avatar);
                txtAgentName = ButterKnife.findById(itemView, R.id.txt_agent_name);
                txtAgentPhone = ButterKnife.findById(itemView, R.id.txt_agent_phone);
                txtAgentDelete = ButterKnife.findById(itemView, R.id.txt_agent_delete);
                txtAgentAmountOrder = ButterKnife.findById(itemView, R.id.txt_agent_amount_order);
                txtAgentAmountMoney = ButterKnife.findById(itemView, R.id.txt_agent_amount_money);

                txtAgentDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against clicks that arrive before any model has been bound.
                        if (!CheckUtils.isNull(model)) {
                            presenter.toDelete(model.userId);
                        }
                    }
                });
            }

            public void setContent(@NonNull AgencyUserModel model) {
                this.model = model;
                ImageLoadBuilder.load(imgAgentAvatar, model.avatar, "md").build();
                txtAgentName.setText(model.nickname);
                txtAgentPhone.setText(model.phone);
                // The order amount is shown as a plain number, while the income goes through the
                // price-prefix formatter.
                txtAgentAmountOrder.setText(String.valueOf(model.orderAmount));
                txtAgentAmountMoney.setText(TextFormUtils.getPricePrefix(model.orderIncome));
            }

        }
    }
}
