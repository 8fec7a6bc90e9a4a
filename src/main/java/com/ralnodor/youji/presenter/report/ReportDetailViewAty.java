/*
 * Shows one report as a list of rows: a summary, an optional image pager and an optional grid of
 * function checks, or else a single empty or failure hint. The presenter returned by getPresenter
 * reports back through onInitData, onErrorData and onLoading. initView starts a load, and a
 * swipe-to-refresh repeats it. The inner adapter keeps its row types in typeMaintainer and
 * rebuilds them on each data or error callback. The same model's images go to a PhotoFrag, which
 * opens when a pager image is tapped.
 */
package com.ralnodor.youji.presenter.report;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.ImageDescModel;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.report.ReportFunctionModel;
import com.ralnodor.youji.data.model.report.ReportModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.presenter.photo.PhotoFrag;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Route
public class ReportDetailViewAty extends BaseViewActivityImp<ReportDetailContract.Presenter> implements ReportDetailContract.View {
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    /**
     * Each call returns a new presenter bound to this view and to the shared EnvManager instance.
     */
    @NonNull
    @Override
    public ReportDetailContract.Presenter getPresenter() {
        return new ReportDetailPresenter(this, EnvManager.getInstance());
    }

    /**
     * This is also the swipe-to-refresh handler, so a pull repeats the same presenter load.
     */
    @Override
    public void initView() {
        presenter.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound views are used straight after super.onCreate, so they must be available by
        // then. fragPhoto is created here because onInitData hands it the image list.
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_report);
        recyclerContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white_normal));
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
        fragPhoto = new PhotoFrag();
    }

    @Override
    public void onInitData(@NonNull ReportModel model) {
        // The adapter and the photo viewer both take their content from this model. The pager
        // passes a tapped page's index to fragPhoto.setPosition.
        adapter.initData(model);
        fragPhoto.initData(HelperImage.convertDescToBase(model.imageDescModels));
    }

    @Override
    public void onErrorData(boolean isEmpty, String msg) {
        // isEmpty true picks the no-content hint; false, as for a bad request id or a failed
        // fetch, picks the network hint. Either way all current rows are replaced.
        if (isEmpty) {
            adapter.appendEmptyView(msg);
        } else {
            adapter.appendNetworkView(msg);
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Model定义和控件定义
     */
    private MyRecyclerAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private PhotoFrag fragPhoto;

    /**
     * Adapter
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private String content;
        private @Nullable
        ReportModel model;


        /**
         * A null model is ignored, and the current rows stay on screen. Otherwise the type list is
         * cleared and rebuilt: the summary always, then images and functions only when their lists
         * are non-empty. Example: a report with images but no functions gives two rows, SUMMARY
         * then IMAGE_DES.
         */
        public void initData(@Nullable ReportModel model) {
            if (model != null) {
                typeMaintainer.initData();
                this.model = model;
                this.content = model.content;

                typeMaintainer.add(TYPE_SUMMARY);

                if (!CheckUtils.isEmpty(model.imageDescModels)) {
                    typeMaintainer.add(TYPE_IMAGE_DES);
                }
                if (!CheckUtils.isEmpty(model.functionModels)) {
                    typeMaintainer.add(TYPE_FUNCTION);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Icons for the two error rows, which share one layout and holder and differ only in icon.
         */
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;
        private String emptyHint;

        /**
         * Replaces every row with one hint row. The hint text is shared by the empty and failure
         * rows.
         */
        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView but adds the failure type, so binding shows the network icon
         * with the shared hint text.
         */
        public void appendNetworkView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        /**
         * View type ids must stay distinct because both create and bind switch on them.
         * TYPE_FUNCTION works out to 0x1000 << 2 = 0x4000, which falls between SUMMARY and
         * IMAGE_DES.
         */
        private static final int TYPE_SUMMARY = 0x1000;
        private static final int TYPE_FUNCTION = TYPE_SUMMARY << 2;
        private static final int TYPE_IMAGE_DES = 0x5000;
        private static final int TYPE_EMPTY = 0x6000;
        private static final int TYPE_FAILURE = 0x7000;

        /**
         * Holds the row types by position; getItemViewType and getItemCount read from it.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }


        /**
         * Set on every onCreateViewHolder call and reused by FunctionViewHolder.updateGroupView.
         * That works because a holder is bound only after one has been created.
         */
        private LayoutInflater inflater;

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            inflater = LayoutInflater.from(parent.getContext());
            RecyclerView.ViewHolder holder = null;
            View view;
            // Every type added by initData or the two append methods has a case here.
            switch (viewType) {
                //摘要简介
                case TYPE_SUMMARY:
                    view = inflater.inflate(R.layout.item_report_description, parent, false);
                    holder = new ReportSummaryViewHolder(view);
                    break;
                case TYPE_IMAGE_DES:
                    view = inflater.inflate(R.layout.item_report_image_group, parent, false);
                    holder = new ImageDesViewHolder(view);
                    break;
                case TYPE_FUNCTION:
                    view = inflater.inflate(R.layout.item_report_function_group, parent, false);
                    holder = new FunctionViewHolder(view);
                    break;
                //异常后的空白状态，没网或者没图片等
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                default:
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The holder's own view type is used rather than the position. FUNCTION and IMAGE_DES
            // rows read their lists from model, which initData sets before adding those types.
            int type = viewHolder.getItemViewType();
            switch (type) {
                case TYPE_SUMMARY:
                    ReportSummaryViewHolder summaryViewHolder = (ReportSummaryViewHolder) viewHolder;
                    summaryViewHolder.setContent(this.content);
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
                case TYPE_FUNCTION:
                    FunctionViewHolder functionViewHolder = (FunctionViewHolder) viewHolder;
                    functionViewHolder.setContent(model.functionModels);
                    break;
                case TYPE_IMAGE_DES:
                    ImageDesViewHolder imageDesViewHolder = (ImageDesViewHolder) viewHolder;
                    imageDesViewHolder.setContent(model.imageDescModels);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * 摘要
         */
        private class ReportSummaryViewHolder extends RecyclerView.ViewHolder {
            TextView txtReportDescription;

            public ReportSummaryViewHolder(@NonNull View itemView) {
                super(itemView);
                txtReportDescription = (TextView) ButterKnife.findById(itemView, R.id.txt_report_description);
            }

            public void setContent(String content) {
                txtReportDescription.setText(content);
            }
        }

        /**
         * 功能网格
         */
        private class FunctionViewHolder extends RecyclerView.ViewHolder {
            GridLayout layoutGroupGrid;
            View imageMark;
            /**
             * One name view per grid cell, in cell order; the list is replaced whenever
             * updateGroupView runs.
             */
            ArrayList<TextView> txtChecks;
            List<ReportFunctionModel> models;

            public FunctionViewHolder(@NonNull View itemView) {
                super(itemView);
                layoutGroupGrid = (GridLayout) ButterKnife.findById(itemView, R.id.layout_group_grid);
                imageMark = ButterKnife.findById(itemView, R.id.img_report_mark);
            }

            /**
             * The grid is rebuilt only when there are more models than cells; otherwise the cells
             * are reused and surplus ones are made INVISIBLE so they keep their space. Example: a
             * first bind with 3 models builds 4 cells and hides the fourth; a later bind with 2
             * reuses them and hides two; a bind with 5 rebuilds to 6.
             */
            public void setContent(@NonNull List<ReportFunctionModel> models) {
                this.models = models;
                int size = models.size();
                if (size > layoutGroupGrid.getChildCount()) {//初始化布局
                    updateGroupView(size);
                }
                for (int i = 0; i < txtChecks.size(); i++) {
                    TextView txtCheck = txtChecks.get(i);
                    if (i < size) {
                        ReportFunctionModel functionModel = models.get(i);
                        txtCheck.setVisibility(View.VISIBLE);
                        txtCheck.setText(functionModel.name);
                        // The drawable id comes from the presenter's status mapping, applied
                        // before the model reached the view.
                        TextViewUtils.setTextDrawable(txtCheck, 0, 0, functionModel.resId, 0);
                    } else {
                        txtCheck.setVisibility(View.INVISIBLE);
                    }
                }
            }

            private void updateGroupView(int size) {
                layoutGroupGrid.removeAllViews();
                txtChecks = new ArrayList<>(size);
                // Odd counts are padded by one so cells come in left/right pairs, for example 5
                // models give 6 cells. Even-indexed cells use the left layout and odd-indexed ones
                // the right.
                int offsetSize = size % 2 == 0 ? size : size + 1;
                for (int i = 0; i < offsetSize; i++) {
                    View contentView;
                    if (i % 2 == 0) {
                        contentView = inflater.inflate(R.layout.item_grid_check_left, layoutGroupGrid, false);
                    } else {
                        contentView = inflater.inflate(R.layout.item_grid_check_right, layoutGroupGrid, false);
                    }
                    TextView name = (TextView) ButterKnife.findById(contentView, R.id.txt_grid_check);
                    txtChecks.add(name);
                    layoutGroupGrid.addView(contentView);
                }
            }
        }

        /**
         * 图片展示集合
         */
        private class ImageDesViewHolder extends RecyclerView.ViewHolder {
            ViewPager viewPager;
            TextView txtImageFloat;
            TextView txtImageSize;
            List<ImageDescModel> models;
            MyPagerAdapter pagerAdapter;

            public ImageDesViewHolder(@NonNull View itemView) {
                super(itemView);
                viewPager = (ViewPager) ButterKnife.findById(itemView, R.id.viewpager_container);
                txtImageFloat = (TextView) ButterKnife.findById(itemView, R.id.txt_image_float);
                txtImageSize = (TextView) ButterKnife.findById(itemView, R.id.txt_image_size);
                pagerAdapter = new MyPagerAdapter();
                viewPager.setAdapter(pagerAdapter);
                // Turning a page refreshes the caption and the position counter.
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        updateDescView(position);
                    }
                });
            }

            /**
             * The pager adapter is refreshed first so that getCount reflects the new list before
             * the caption and counter are redrawn for the page now shown.
             */
            public void setContent(List<ImageDescModel> models) {
                this.models = models;
                pagerAdapter.notifyChange(models);
                updateDescView(viewPager.getCurrentItem());
            }

            private void updateDescView(int position) {
                if (models != null) {
                    txtImageFloat.setText(models.get(position).desc);
                    // Shows a one-based position over the page count; for example, the first of 3
                    // images reads 1/3.
                    txtImageSize.setText(String.format(Locale.CHINA, "%d/%d", position + 1, pagerAdapter.getCount()));
                }
            }

            private class MyPagerAdapter extends PagerAdapter {
                /**
                 * Each page is a fresh ImageView loaded from the matching image model, and that
                 * view is also the page key.
                 */
                private List<ImageDescModel> imageModels;
                private ArrayList<ImageView> imageViews = new ArrayList<>();

                /**
                 * notifyDataSetChanged, together with getItemPosition returning POSITION_NONE,
                 * makes the ViewPager drop and recreate every page for the new list.
                 */
                private void notifyChange(List<ImageDescModel> imageModels) {
                    this.imageModels = imageModels;
                    notifyDataSetChanged();
                    imageViews.clear();
                }

                @Override
                public int getCount() {
                    return CheckUtils.isEmpty(imageModels) ? 0 : imageModels.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the ImageView itself as the page key, so an identity
                    // comparison is enough.
                    return view == object;
                }

                @Override
                public int getItemPosition(Object object) {
                    return PagerAdapter.POSITION_NONE;
                }

                @Override
                public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
                    // Removes the view that instantiateItem added to the container for this page.
                    container.removeView((View) object);
                }

                @Override
                public @NonNull
                Object instantiateItem(@NonNull ViewGroup container, final int position) {
                    ImageView imageView = new ImageView(mContext);
                    imageViews.add(imageView);
                    ImageModel imageModel = imageModels.get(position);
                    ImageLoadBuilder.load(imageView, imageModel, "xl").build();
                    container.addView(imageView);
                    // position is captured per page, so a tap shows the photo fragment, with the
                    // tag PhotoFrag, at that image's index.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fragPhoto.setPosition(position);
                            fragPhoto.show(getSupportFragmentManager(),"PhotoFrag");
                        }
                    });
                    return imageView;
                }
            }
        }
    }
}
