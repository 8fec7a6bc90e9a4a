/*
 * Checks the inspection report screen reached through a commodity detail's view-details row.
 * openFromDetail waits until the detail shows its FAQ text, clicks that row and returns the report
 * screen that opens. One test reads the report text, its grid of checks and its image pager. It
 * then taps the visible page and expects the photo viewer to open on the same image. The other
 * test opens an item without a report and checks that a reload leaves one hint, not two.
 */
package com.ralnodor.youji.presenter.report;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.presenter.photo.PhotoFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailViewAtyTest extends ScreenTest {

    private ReportDetailViewAty openFromDetail(String itemId) {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent(itemId));
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        click(row(detail, "查看详情"));
        return openNext(detail, ReportDetailViewAty.class);
    }

    @Test
    public void showsTheReportAndOpensItsImagesInThePhotoViewer() {
        ReportDetailViewAty screen = openFromDetail("1001");
        String shown = waitForText(screen.getWindow().getDecorView(), "电池");
        // The whole window text is compared; the counter reads 1/3 for the first of three images,
        // and the five check names follow it.
        assertEquals("检测报告 | 整机成色较好，电池健康度91%，功能全部正常。 | 1/3 | 正面 | 触控 | 摄像头 | 指纹/面容 | 电池 |", shown);
        GridLayout checks = (GridLayout) screen.findViewById(R.id.layout_group_grid);
        // Four check cells in two columns make two rows.
        assertEquals(2, checks.getColumnCount());
        assertEquals(4, checks.getChildCount());

        ViewPager images = (ViewPager) screen.findViewById(R.id.viewpager_container);
        // Without smooth scrolling the page switch, and its 2/3 counter, take effect at once.
        images.setCurrentItem(1, false);
        assertTrue(texts(screen.getWindow().getDecorView()).contains("2/3 | 背面"));
        // ViewPager child order need not follow page order, so the page on screen is found as the
        // child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < images.getChildCount(); i++) {
            View page = images.getChildAt(i);
            if (page.getLeft() == images.getScrollX()) {
                click(page);
            }
        }
        PhotoFrag photos = (PhotoFrag) screen.getSupportFragmentManager().findFragmentByTag("PhotoFrag");
        ViewPager viewer = (ViewPager) photos.getView().findViewById(R.id.viewpager_container);
        assertEquals(3, viewer.getAdapter().getCount());
        // The viewer holds all three images and opens on index 1, the page that was tapped.
        assertEquals(1, viewer.getCurrentItem());
    }

    @Test
    public void tellsOnceThatAnItemHasNoReport() {
        ReportDetailViewAty screen = openFromDetail("1004");
        String hint = "检测报告 | 该商品暂无质检报告 |";
        assertEquals(hint, waitForText(screen.getWindow().getDecorView(), "该商品暂无质检报告"));
        // Pulling to refresh runs initView; the same answer leaves the one hint.
        final int[] answers = {0};
        ((RecyclerView) screen.findViewById(R.id.recycler_container)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    // Counts each change the adapter reports, so the test knows the reload has
                    // answered.
                    @Override
                    public void onChanged() {
                        answers[0]++;
                    }
                });
        // initView is called directly, as a pull to refresh would call it.
        screen.initView();
        assertTrue(eventually(() -> answers[0] > 0));
        // An exact match on the hint means a second hint row would fail here.
        assertEquals(hint, texts(screen.getWindow().getDecorView()));
    }
}
