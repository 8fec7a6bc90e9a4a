/*
 * Opens a commodity detail screen and, for each of the six share targets, opens the share sheet
 * from the toolbar, taps the target and checks the success toast. Each round reopens the sheet,
 * because a share closes it, and the last check shows it has been removed.
 */
package com.ralnodor.youji.share;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareFragTest extends ScreenTest {

    @Test
    public void eachPlatformSharesTheItemAndClosesTheSheet() {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent("1001"));
        // Waits for the detail content to load before the toolbar's share button is used.
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        int[] platforms = {R.id.txt_share_wechat, R.id.txt_share_wechat_circle, R.id.txt_share_wechat_collection,
                R.id.txt_share_qq, R.id.txt_share_qzone, R.id.txt_share_sina};
        for (int platform : platforms) {
            click(detail.findViewById(R.id.layout_toolbar_right));
            // The sheet is looked up by its "ShareFrag" tag, so the cast fails if another fragment
            // holds that tag.
            DialogFragment sheet = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShareFrag");
            assertTrue(sheet.getDialog().isShowing());
            // Resetting the toasts means lastToast can only be the one this round's share
            // produced.
            ShadowToast.reset();
            click(sheet.getDialog().findViewById(platform));
            assertEquals("分享成功！", lastToast());
            // isAdded is false because the sheet removed itself once the share answered.
            assertFalse(sheet.isAdded());
        }
    }
}
