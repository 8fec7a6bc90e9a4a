/*
 * Opens the detail of item 1001 and shows its parameter sheet twice. Each time it checks that the
 * sheet lists the same attribute groups and that the close button removes it. The second round
 * catches rows that go missing or are added again when the sheet is shown anew.
 */
package com.ralnodor.youji.presenter.commodity;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.DialogFragment;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetailParameterBottomSheetFragTest extends ScreenTest {

    @Test
    public void listsTheAttributeGroupsOfTheItemAtEachShowing() {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent("1001"));
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        for (int showing = 0; showing < 2; showing++) {
            click(detail.findViewById(R.id.txt_commodity_configuration_more));
            // Found by the tag it is shown with, its class name.
            DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("DetailParameterBottomSheetFrag");
            assertEquals("关闭 | 基本参数 | 成色 | 95新 | 版本 | 国行 | 配件 | 充电器 | 原装 | 数据线 | 原装 |",
                    texts(sheet.getDialog().getWindow().getDecorView()));
            click(sheet.getDialog().findViewById(R.id.txt_operation_close));
            assertFalse(sheet.isAdded());
        }
    }
}
