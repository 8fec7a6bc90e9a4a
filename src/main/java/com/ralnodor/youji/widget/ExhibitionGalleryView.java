/*
 * Banner carousel: a RelativeLayout that stacks a ViewPager of image pages under a row of
 * indicator dots aligned to the pager's bottom. Styled attributes read at construction set the
 * indicator style, auto-flip, bottom margin and maximum dot count. initView then builds the pager,
 * dot row, adapter, TipsManager and page listener. Each show call cancels the pending timer tick,
 * hands pages to the adapter, resizes the dots and restarts the timer when there are at least two
 * pages and autoFlip is on. Selecting a page updates the dots and notifies a listener, and tapping
 * a page reports the pager's current item. Attaching and detaching the view start and stop the
 * timer.
 */
package com.ralnodor.youji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnodor.youji.R;
import com.ralnodor.youji.imageload.ImageLoadBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class ExhibitionGalleryView extends RelativeLayout {
    private Context context;

    /**
     * Drawable ids applied to each page by position in instantiateItem; they are set only by the
     * array form of show.
     */
    private int[] resIds;
    /**
     * Image addresses loaded into each page by position in instantiateItem; they are set by the
     * URL form of show.
     */
    private ArrayList<String> uris;

    private ViewPager viewPager;
    private MyExhibitionsPagerAdapter pagerAdapter;

    private LinearLayout hint;
    private Handler handler;

    private int hintMarginBottom;
    private TimerRunnable timerRunable;
    /**
     * Delay in milliseconds between automatic page advances, and also the first delay after show.
     */
    private long ScrollTime = 5000;
    /**
     * Caps how many indicator dots exist; TipsManager sizes its dot pool from this value once, at
     * construction.
     */
    private int maxPages = 10;

    /**
     * The pages currently handed to the adapter; this stays null until the first show call.
     */
    @Nullable
    private ImageView[] views;
    private TipsManager tipsManager;

    private boolean autoFlip;
    /**
     * Set by any touch on the pager. The next timer tick clears it and skips one automatic
     * advance, so a page the user just swiped to stays for an extra interval.
     */
    private boolean isTouchScroll = false;
    /**
     * When true, the dot row is hidden while the last page is selected.
     */
    private boolean hideTipWhenLast;
    private OnGalleryItemClickListener onGalleryItemClickListener;
    private OnGalleryItemChangeListener onGalleryItemChangeListener;

    public ExhibitionGalleryView(Context context) {
        super(context);
    }

    public ExhibitionGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = getContext();
        setMyAttrs(attrs);
        initView();
    }

    public ExhibitionGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = getContext();
        setMyAttrs(attrs);
        initView();
    }

    /**
     * Attributes are read by their index in the styleable array. An unknown tip type value leaves
     * tipType at its default of 0, which is Corner_White.
     */
    private void setMyAttrs(AttributeSet attrs) {
        TypedArray myAttrs = context.obtainStyledAttributes(attrs, R.styleable.ExhibitionGalleryView);
        hideTipWhenLast = myAttrs.getBoolean(2, false);
        autoFlip = myAttrs.getBoolean(1, true);
        hintMarginBottom = (int) myAttrs.getDimension(0, 0);
        maxPages = myAttrs.getInteger(3, 10);
        int typeTemp = myAttrs.getInteger(4, Corner_White);
        switch (typeTemp) {
            case Corner_White:
                tipType = Corner_White;
                break;
            case Corner_Black:
                tipType = Corner_Black;
                break;
            case Rectangle:
                tipType = Rectangle;
                break;
            case Corner_Primary:
                tipType = Corner_Primary;
                break;
        }
        myAttrs.recycle();
    }

    /**
     * The order matters: the attributes must already be read, because the hint margin and maxPages
     * are used here.
     */
    private void initView() {
        handler = new Handler();
        timerRunable = new TimerRunnable();

        context = getContext();
        viewPager = new ViewPager(context);
        ViewGroup.LayoutParams lpViewPager = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(lpViewPager);
        // The pager needs an id so that the dot row's ALIGN_BOTTOM rule below can refer to it.
        viewPager.setId(getId() + 100000);

        hint = new LinearLayout(context);
        LayoutParams lpHint = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpHint.addRule(RelativeLayout.ALIGN_BOTTOM, viewPager.getId());
        lpHint.bottomMargin = hintMarginBottom;
        hint.setLayoutParams(lpHint);
        hint.setGravity(Gravity.CENTER_HORIZONTAL);

        // 中间层，主视图的指示器放在一个viewGroup里面并且居中
        LinearLayout viewGroup = new LinearLayout(context);
        LinearLayout.LayoutParams lpViewGroup = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.setLayoutParams(lpViewGroup);
        viewGroup.setOrientation(LinearLayout.HORIZONTAL);

        hint.addView(viewGroup);
        // The pager is added first, so the dot row is drawn on top of it.
        addView(viewPager);
        addView(hint, lpHint);

        pagerAdapter = new MyExhibitionsPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // The dot pool is created after the adapter is set, because changeTipsCount later reads
        // viewPager.getCurrentItem().
        tipsManager = new TipsManager(viewGroup, maxPages);
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener(tipsManager));
        // Returning false leaves the touch to the pager for normal swiping; the listener only
        // records that a touch happened.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isTouchScroll = true;
                return false;
            }
        });
    }

    /**
     * This writes both heights into the existing layout params, so the view must already have
     * params from its parent.
     */
    public void setHeight(int height) {
        viewPager.getLayoutParams().height = height;
        getLayoutParams().height = height;
    }

    /**
     * Re-styles every pooled dot, including the ones not currently attached.
     */
    public void setTipType(@TipsType int tipType) {
        this.tipType = tipType;
        tipsManager.changeTipsStyle();
    }

    /**
     * Changes the existing params in place; the new margin applies at the next layout pass.
     */
    public void setHintMarginBottom(int hintMarginBottom) {
        LayoutParams lpHint = (LayoutParams) hint.getLayoutParams();
        lpHint.bottomMargin = hintMarginBottom;
    }

    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * A null views array is ignored. The dot count is capped at maxPages, while the adapter
     * receives every view; for example, 12 views with maxPages 10 give 12 pages and 10 dots.
     */
    public void show(@Nullable ImageView[] views, int[] resIds) {
        if (views != null) {
            this.views = views;
            this.resIds = resIds;
            int count = views.length;
            // Removing any pending tick first prevents two timers running at once and stops an old
            // schedule from advancing the new pages.
            handler.removeCallbacks(timerRunable);
            if (count > maxPages) {
                count = maxPages;
            }
            pagerAdapter.setData(views);
            pagerAdapter.notifyDataSetChanged();

            tipsManager.changeTipsCount(count);

            if (pagerAdapter.getCount() >= 2 && autoFlip) {
                handler.postDelayed(timerRunable, ScrollTime);
            }
        }
    }


    /**
     * Image views are reused and only rebuilt when the URL count differs, so the page count always
     * matches the URL list.
     */
    public void show(@NonNull ArrayList<String> uris, BannerType type) {
        if (views == null || views.length != uris.size()) {
            updateImageViews(uris.size());
        }
        // The URIs are stored before notifyDataSetChanged, so that instantiateItem loads
        // uris.get(position) for each rebuilt page.
        this.uris = uris;
        int count = uris.size();
        handler.removeCallbacks(timerRunable);
        /** set banner*/
        pagerAdapter.setData(views);
        pagerAdapter.notifyDataSetChanged();

        tipsManager.changeTipsCount(count);

        if (pagerAdapter.getCount() >= 2 && autoFlip) {
            handler.postDelayed(timerRunable, ScrollTime);
        }
    }

    /**
     * Each new page fills its parent, crops to fit and shows a white placeholder until its image
     * loads.
     */
    private void updateImageViews(int count) {
        views = new ImageView[count];
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.color.white_normal);
            views[i] = imageView;
        }
    }

    @IntDef({Corner_White, Corner_Black, Rectangle, Corner_Primary})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TipsType {
    }

    /**
     * These values match the integers read from the tip type attribute in setMyAttrs.
     */
    public static final int Corner_White = 0;
    public static final int Corner_Black = 1;
    public static final int Rectangle = 2;
    public static final int Corner_Primary = 3;

    int tipType;

    /**
     * Returns 0 when the pager has not been built.
     */
    public int getCurrentItem() {
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    /**
     * The pending tick is removed before reposting, so reattaching never leaves two ticks queued.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timerRunable != null && pagerAdapter != null) {
            handler.removeCallbacks(timerRunable);
            if (pagerAdapter.getCount() >= 2 && autoFlip) {
                handler.postDelayed(timerRunable, ScrollTime);
            }
        }
    }

    /**
     * Stops auto-advance while the view is off screen; onAttachedToWindow restarts it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(timerRunable);
    }

    /**
     * Each tick either consumes the touch flag or advances one page, then reschedules itself. When
     * the adapter is empty it does not reschedule, so the timer stops.
     */
    private class TimerRunnable implements Runnable {
        public void run() {
            int totalitem = pagerAdapter.getCount();
            if (totalitem > 0) {
                if (isTouchScroll) {
                    isTouchScroll = false;
                } else {
                    int nowItem = viewPager.getCurrentItem();
                    // The index wraps after the last page: with 3 pages, a tick on page 2 gives (2
                    // + 1) % 3 = 0 and returns to the first page.
                    int nextItem = (nowItem + 1) % totalitem;
                    viewPager.setCurrentItem(nextItem, true);
                }
                handler.postDelayed(timerRunable, ScrollTime);
            }
        }
    }

    /**
     * Owns a fixed pool of maxTips dot views created once. The count field holds how many dots,
     * from index 0, are currently attached to the row.
     */
    private class TipsManager {
        private ImageView[] tips;
        private int count;
        private int maxTips;
        private ViewGroup viewGroup;

        public TipsManager(ViewGroup viewGroup, int maxTips) {
            this.viewGroup = viewGroup;
            this.maxTips = maxTips;
            tips = new ImageView[maxTips];

            // This dimension is used both as the dot size and, halved, as each side margin. For
            // example, 16 px gives 16×16 dots spaced 16 px apart.
            int eightDip = (int) (context.getResources().getDimension(R.dimen.banner_tips_margin));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(eightDip, eightDip));
            layoutParams.leftMargin = eightDip / 2;
            layoutParams.rightMargin = eightDip / 2;

            count = 0;
            for (int i = 0; i < maxTips; i++) {
                tips[i] = new ImageView(context);
                tips[i].setLayoutParams(layoutParams);
                tips[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                setItemTipsStyle(tips[i]);
                tips[i].setSelected(false);
            }
            // The count is 0 here, so this call only sets the row's visibility.
            changeTipsStatus(0);
        }

        private void changeTipsStyle() {
            for (ImageView tip : tips) {
                setItemTipsStyle(tip);
            }
        }

        /**
         * Rectangle uses the same drawable as Corner_White. Any value that is not listed falls
         * through to the primary-colored drawable.
         */
        private void setItemTipsStyle(@NonNull ImageView tipsView) {
            switch (tipType) {
                case Corner_White:
                    tipsView.setImageResource(R.drawable.selector_tips_corners1_white);
                    break;
                case Corner_Black:
                    tipsView.setImageResource(R.drawable.selector_tips_corners1_black_gray);
                    break;
                case Rectangle:
                    tipsView.setImageResource(R.drawable.selector_tips_corners1_white);
                    break;
                case Corner_Primary:
                default:
                    tipsView.setImageResource(R.drawable.selector_tips_corners1_primary);
                    break;
            }
        }

        /**
         * Only attached dots are updated. For example, with count 4 and hideTipWhenLast on,
         * selecting 3 marks the fourth dot and hides the row; selecting 1 shows it again.
         */
        private void changeTipsStatus(int selectItemId) {
            for (int i = 0; i < count; i++) {
                tips[i].setSelected(i == selectItemId);
            }
            if (hideTipWhenLast && selectItemId == count - 1) {
                viewGroup.setVisibility(INVISIBLE);
            } else {
                viewGroup.setVisibility(VISIBLE);
            }
        }

        /**
         * The count is clamped to the range 0 to maxTips, and dots are added or removed at the
         * end. For example, going from 2 to 5 attaches tips[2] through tips[4]. The selection is
         * then reapplied for the pager's current page.
         */
        public void changeTipsCount(int count) {
            if (count > maxTips) {
                count = maxTips;
            }
            if (count < 0) {
                count = 0;
            }
            while (this.count < count) {
                viewGroup.addView(tips[this.count]);
                this.count++;
            }
            while (this.count > count) {
                this.count--;
                viewGroup.removeView(tips[this.count]);
            }
            changeTipsStatus(viewPager.getCurrentItem());
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private TipsManager tipsManager;

        public MyOnPageChangeListener(TipsManager tipsManager) {
            this.tipsManager = tipsManager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The dots follow every page change, whether it came from a swipe or the timer, before
            // the external listener is told.
            tipsManager.changeTipsStatus(position);
            if (onGalleryItemChangeListener != null) {
                onGalleryItemChangeListener.onItemChange(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * The pages are pre-built views; the adapter uses each view itself as the page key.
     */
    private class MyExhibitionsPagerAdapter extends PagerAdapter {
        private View[] views;

        MyExhibitionsPagerAdapter() {
        }

        /**
         * Every page gets a click listener that reports the pager's current item rather than a
         * captured index.
         */
        public void setData(@NonNull View[] view) {
            this.views = view;
            for (int i = 0; i < view.length; i++) {
                views[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGalleryItemClickListener != null && pagerAdapter.getCount() > 0) {
                            onGalleryItemClickListener.onItemClick(getCurrentItem());
                        }
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return views != null ? views.length : 0;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged rebuild every page, so each new show
         * redraws all of them.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * For image pages, the resource id is applied first and the URI load second, so a loaded
         * image replaces the resource.
         */
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (views[position] instanceof ImageView) {
                ImageView imageView = (ImageView) views[position];
                if (resIds != null) {
                    imageView.setImageResource(resIds[position]);
                }
                if (uris != null) {
                    ImageLoadBuilder.load(imageView, uris.get(position)).build();
                }
            }
            container.addView(views[position]);
            return views[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public void setOnGalleryItemClickListener(OnGalleryItemClickListener onGalleryItemClickListener) {
        this.onGalleryItemClickListener = onGalleryItemClickListener;
    }

    public void setOnGalleryItemChangeListener(OnGalleryItemChangeListener onGalleryItemChangeListener) {
        this.onGalleryItemChangeListener = onGalleryItemChangeListener;
    }

    public enum BannerType {
        Home,           // 首页
        Head,
        Other
    }

    public interface OnGalleryItemClickListener {
        void onItemClick(int position);
    }

    public interface OnGalleryItemChangeListener {
        void onItemChange(int position);
    }

}
