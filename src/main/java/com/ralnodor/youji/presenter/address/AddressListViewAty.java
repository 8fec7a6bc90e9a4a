/*
 * Activity that shows the address list in a RecyclerView with pull-to-refresh and a floating add
 * button, and acts as the view for AddressListPresenter. Refresh, add, back, row taps and
 * edit-icon taps are forwarded to the presenter, which calls back onInitData, onDateError,
 * onLoading, onSetTitle and onFinish. The inner adapter keeps its own copy of the rows and the
 * selected id. It asks a TypeMaintainer how many rows exist and of which type, and switches
 * between address rows, one empty row and one failure row.
 */
package com.ralnodor.youji.presenter.address;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.helper.HelperAddress;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;

@Route
public class AddressListViewAty extends BaseViewActivityImp<AddressListContract.Presenter> implements AddressListContract.View {

    /**
     * These are optional lookups, so a field stays null when the layout has no view with that id.
     */
    @BindView(R.id.txt_toolbar_title) @Nullable TextView txtToolbarTitle;
    @BindView(R.id.txt_toolbar_right) @Nullable TextView txtToolbarRight;
    @BindView(R.id.img_toolbar_right) @Nullable ImageView imgToolbarRight;
    @BindView(R.id.layout_toolbar_right) @Nullable LinearLayout layoutToolbarRight;
    @BindView(R.id.layout_toolbar_root) @Nullable LinearLayout layoutToolbarRoot;


    @BindView(R.id.recycler_container) @Nullable RecyclerView recyclerContainer;
    @BindView(R.id.swipe_refresh) @Nullable SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.txt_float_button) @Nullable TextView txtFloatButton;
    @BindView(R.id.layout_float_root) @Nullable LinearLayout layoutFloatRoot;

    private MyRecyclerAdapter adapter;

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_float;
    }

    @NonNull
    @Override
    public AddressListContract.Presenter getPresenter() {
        // Creates the presenter with this activity as its view and the EnvManager from
        // getInstance.
        return new AddressListPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected boolean onClickBack() {
        // Back goes through the presenter, so in choice mode the selected address is posted before
        // the screen finishes.
        presenter.toChoiceBack();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dereferences bound views, so they must already be set by the time super.onCreate
        // returns.
        txtFloatButton.setText(R.string.txt_float_add_address);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full load, which replaces the rows or shows an error
                // row.
                presenter.initData();
            }
        });
    }

    @OnClick(R.id.txt_float_button)
    public void onFloatClick(View view) {
        presenter.toAddItem();
    }

    @Override
    public void onSetTitle(@StringRes int resId) {
        TextViewUtils.setTextToView(txtToolbarTitle, resId);
    }

    @Override
    public void onFinish(long delayTime) {
        // Delays finish on the recycler view's message queue; the presenter passes 500 ms after a
        // choice.
        recyclerContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayTime);
    }

    @Override
    public void onInitData(List<AddressModel> addressModels,String selectId) {
        adapter.initData(addressModels,selectId);
    }

    @Override
    public void onInitData(String selectId) {
        adapter.initOperate(selectId);
    }


    @Override
    public void onDateError(boolean isNetwork, String msg) {
        // The message passed with isNetwork false is not shown, because the empty row always uses
        // the address empty-hint string.
        if (isNetwork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView();
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    public class MyRecyclerAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * Distinct view-type ids: shifting gives 0x1000, 0x2000 and 0x4000, and failure uses
         * 0x5000.
         */
        public static final int TYPE_HEADER = 0x1000;
        public static final int TYPE_NORMAL = TYPE_HEADER << 1;
        public static final int TYPE_EMPTY = TYPE_NORMAL << 1;
        public static final int TYPE_FAILURE = 0x5000;

        /**
         * Drawables for the empty row and for the network-failure row.
         */
        public static final int EmptyResId = R.drawable.btn_location_no;
        public static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * Supplies the row count, each row's type and, for address rows, the index into modelList.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<AddressModel> modelList = new ArrayList<>();
        private String emptyHint;
        private String selectId;

        /**
         * A null list is ignored and the current rows stay. Otherwise the type list is restarted
         * and TYPE_NORMAL is added with the list size, so three models give three address rows.
         */
        public void initData(@Nullable List<AddressModel> modelList,String selectId) {
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                this.selectId = selectId;
                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                notifyDataSetChanged();
            }
        }

        /**
         * Only swaps the selected id and redraws every row, so the mark follows the id without a
         * reload.
         */
        public void initOperate(String selectId){
            this.selectId = selectId;
            notifyDataSetChanged();
        }

        /**
         * Replaces the rows with a single empty row that shows the address empty hint from
         * resources.
         */
        public void appendEmptyView() {
            emptyHint = mContext.getString(R.string.txt_empty_hint_address);
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Works like appendEmptyView but uses the failure type and the caller's message as the
         * hint.
         */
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
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_NORMAL:
                    View view = inflater.inflate(R.layout.item_address_content, parent, false);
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
            switch (viewHolder.getItemViewType()){
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // getOffset turns the adapter position into an index into modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId,emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId,emptyHint);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {

            TextView txtAddressName;
            TextView txtAddressPhone;
            TextView txtAddressInfo;
            ImageView imgAddressEdit;
            ImageView imgAddressMark;
            TextView txtAddressDefault;

            AddressModel model;
            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtAddressName = ButterKnife.findById(itemView,R.id.txt_address_name);
                txtAddressPhone = ButterKnife.findById(itemView,R.id.txt_address_phone);
                txtAddressInfo = ButterKnife.findById(itemView,R.id.txt_address_info);
                imgAddressEdit = ButterKnife.findById(itemView,R.id.img_address_edit);
                imgAddressMark = ButterKnife.findById(itemView,R.id.img_address_mark);
                txtAddressDefault = ButterKnife.findById(itemView,R.id.txt_address_default);
                // Listeners are set once per holder and read the model field at click time, so
                // they act on whichever address was bound last.
                itemView.setOnClickListener(new MyItemOnClickListener());
                imgAddressEdit.setOnClickListener(new MyItemEditClickListener());
            }

            public void setContent(@NonNull AddressModel model) {
                this.model = model;

                txtAddressDefault.setVisibility(model.isDefault?View.VISIBLE : View.GONE);
                // The check mark shows when this row's id equals the adapter's selectId; with a
                // null selection no row is marked.
                imgAddressMark.setVisibility(model.id.equals(selectId) ? View.VISIBLE : View.GONE);
                txtAddressName.setText(model.userName);
                txtAddressPhone.setText(model.userPhone);
                // The address line text is built by HelperAddress from the model.
                txtAddressInfo.setText(HelperAddress.mapperAddressModelToString(model));

            }

            private class MyItemOnClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toChoiceItem(model);
                }
            }

            private class MyItemEditClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toEditItem(model);
                }
            }
        }
    }
}
