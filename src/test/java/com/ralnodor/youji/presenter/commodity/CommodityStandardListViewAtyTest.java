/*
 * Opens the detail of item 1001, taps its condition-notes row and checks that the standards screen
 * it starts lists each grade with its description, in order.
 */
package com.ralnodor.youji.presenter.commodity;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;

import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommodityStandardListViewAtyTest extends ScreenTest {

    @Test
    public void listsTheQualityStandardsFromTheDetail() {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent("1001"));
        // Waits for the last section so the row exists before it is tapped.
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        click(row(detail, "成色说明"));
        CommodityStandardListViewAty screen = openNext(detail, CommodityStandardListViewAty.class);
        // The last grade shows once the whole list has loaded.
        waitForText(screen.getWindow().getDecorView(), "9成新");
        assertEquals("检测标准 | 成色说明 | 99新 | 几乎全新，无任何使用痕迹 | 95新 | 轻微使用痕迹，屏幕无划痕 | 9成新 | 明显使用痕迹，功能完好 |",
                texts(screen.getWindow().getDecorView()));
    }
}
