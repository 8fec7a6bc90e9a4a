/*
 * Tests of the evaluation list screen reached three ways: from a commodity detail's evaluation
 * row, directly with the all-items id, and for an item without evaluations. Each test waits for
 * the last expected text before it reads the window's joined texts.
 */
package com.ralnodor.youji.presenter.evaluation;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitEvaluationListEvent;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluationListAtyTest extends ScreenTest {

    @Test
    public void listsTheEvaluationsOfTheItemFromTheDetail() {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent("1001"));
        // Waits for a text of the detail's lower part, so the evaluation row exists before its
        // "more" is tapped.
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        click(row(detail, "用户评价").findViewById(R.id.txt_list_more));
        EvaluationListAty screen = openNext(detail, EvaluationListAty.class);
        String shown = waitForText(screen.getWindow().getDecorView(), "已经到底了");
        // The header counts the two evaluations of item 1001, and each evaluation ends with the
        // item's name.
        assertTrue(shown, shown.startsWith("全部评价(2) | 优集小二 | 电池还可以，边框有点小磨损。 | "));
        assertTrue(shown, shown.contains(" iPhone8 64G 金色 95新 | 数码控阿杰 | 质检报告很详细，放心买。 | "));
        assertTrue(shown, shown.endsWith(" iPhone8 64G 金色 95新 | 已经到底了 |"));
    }

    @Test
    public void listsEveryItemsEvaluationsForIdZero() {
        // DefaultAllId lists the evaluations of every item, five in all, across several items.
        EvaluationListAty screen = open(EvaluationListAty.class, new InitEvaluationListEvent(EvaluationListAty.DefaultAllId));
        String shown = waitForText(screen.getWindow().getDecorView(), "已经到底了");
        assertTrue(shown, shown.startsWith("全部评价(5) | 程序员老周 | 电池循环才80次，很满意。 | "));
        for (String item : new String[]{"MacBookAir", "华为Mate10Pro", "小米6"}) {
            assertTrue(shown, shown.contains(item));
        }
    }

    @Test
    public void saysSoWhenAnItemHasNoEvaluation() {
        EvaluationListAty screen = open(EvaluationListAty.class, new InitEvaluationListEvent("1004"));
        // When an item has no evaluation, the header carries no count and the list shows only the
        // empty text.
        assertEquals("全部评价 | 暂无内容哦~ |", waitForText(screen.getWindow().getDecorView(), "暂无内容哦~"));
    }
}
