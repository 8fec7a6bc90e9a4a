/*
 * Robolectric tests of the coupon screen, run against the seeded server data. A test signs in,
 * opens the screen with an init event, and then uses tab() to select a tab and get its loaded
 * page. The page's joined texts are then matched against the expected coupons. openCoupons must
 * run before tab(), because tab() reads the coupons and pager fields it sets. The paging test adds
 * coupons to the seed and reseeds before signing in. The refresh test claims a coupon through the
 * manager and then pulls the list.
 */
package com.ralnodor.youji.presenter.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.utils.fragment.FragmentPagerRebuildAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponTabAtyTest extends ScreenTest {

    /**
     * Matches the expiry label followed by any four-two-two digit date, so the assertions hold
     * whatever expiry dates the data carries.
     */
    private static final String DAY = "有效期至\\d{4}-\\d{2}-\\d{2}";

    private CouponTabAty coupons;
    private ViewPager pager;

    private void openCoupons() {
        coupons = open(CouponTabAty.class, new InitCouponEvent());
        // Kept for tab(), which asks this pager's adapter for the fragment at the current item.
        pager = (ViewPager) coupons.findViewById(R.id.viewpager_container);
    }

    /** Taps the tab and returns its page, once it has loaded. */
    private View tab(int position) {
        ((TabLayout) coupons.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Lets the tab selection move the pager and create the page fragment before its view is
        // read.
        pump(100);
        // Selecting the tab has just set the pager's current item, so the fragment at that item
        // holds the page of the chosen tab.
        View page = ((FragmentPagerRebuildAdapter<?>) pager.getAdapter()).getFragmentByCurrentItem(pager).getView();
        // Every joined text ends with "|", so waiting for it waits until the page shows at least
        // one text.
        waitForText(page, "|");
        return page;
    }

    @Test
    public void showsTheUsableUsedAndExpiredCouponsInTheirTabs() {
        signIn();
        openCoupons();
        assertEquals("优惠券 |", texts(coupons.findViewById(R.id.txt_toolbar_title)));
        assertEquals("可使用 | 已使用 | 已过期 |", texts(coupons.findViewById(R.id.tab_layout)));
        // The usable tab holds two coupons, in this order, and then the end text.
        String usable = waitForText(tab(0), "已经到底了");
        assertTrue(usable, usable.matches("50\\.00元 \\| 新人专享券 \\| 满500元减50元 \\| " + DAY
                + " \\| 200\\.00元 \\| 大额满减券 \\| 满2000元减200元 \\| " + DAY + " \\| 已经到底了 \\|"));
        // Positions 1 and 2 are the second and third tabs; each shows the same single coupon and
        // differs only in the mark.
        for (int position = 1; position <= 2; position++) {
            View page = tab(position);
            String shown = waitForText(page, "已经到底了");
            assertTrue(shown, shown.matches("10\\.00元 \\| 通用立减券 \\| 无门槛减10元 \\| " + DAY + " \\| 已经到底了 \\|"));
            // Only a used coupon carries the used mark.
            assertEquals(position == 1, page.findViewById(R.id.img_coupon_used_mark).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void theCouponsArePaged() throws Exception {
        // Eleven more usable coupons make 13, one more than a page.
        JSONObject seed = seed();
        // Only the first account's coupon array is extended; the seeded coupons already in it
        // stay.
        JSONArray held = seed.getJSONArray("accounts").getJSONObject(0).getJSONArray("coupons");
        for (int i = 0; i < 11; i++) {
            // Each added coupon gets a distinct id, C9510 to C9520, and uses template T3, whose
            // texts the page is waited for.
            held.put(new JSONObject().put("id", "C95" + (10 + i)).put("template", "T3").put("end", 86400));
        }
        // Reseeding comes before signIn and openCoupons, so the first load already sees all 13
        // coupons.
        reseed(seed);

        signIn();
        openCoupons();
        View page = tab(0);
        String shown = waitForText(page, "通用立减券");
        // Splitting on the expiry label gives one part more than there are labels, so 12 means
        // exactly one page of coupons.
        assertEquals(shown, 12, shown.split("有效期至").length - 1);
        assertFalse(shown, shown.contains("已经到底了"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recycler_container);
        // Moving the list makes it load the next page, which brings the 13th coupon and the end
        // text.
        nudge(list);
        shown = waitForText(list, "已经到底了");
        assertEquals(shown, 13, shown.split("有效期至").length - 1);
    }

    @Test
    public void aTabWithoutCouponsSaysSo() {
        // This account holds no coupons, so the first tab shows only the empty text.
        signIn("13900000000", "abcdef");
        openCoupons();
        assertEquals("暂无内容哦~ |", texts(tab(0)));
    }

    @Test
    public void aPullLoadsTheTabAgain() throws Exception {
        signIn();
        openCoupons();
        waitForText(tab(0), "已经到底了");
        VoidAnswer claimed = new VoidAnswer();
        // Claims template T4 straight through the manager, outside the screen, so the open tab
        // does not show it yet.
        env.couponManager.operateAskCouponById("T4", claimed);
        // A null message in the answer means the claim went through.
        assertNull(await(claimed).msg);
        // Only this pull reloads the tab, so the new coupon appearing proves the refresh.
        pull(coupons.findViewById(R.id.swipe_refresh));
        String shown = waitForText(tab(0), "双十二限时券");
        assertTrue(shown, shown.contains("80.00元 | 双十二限时券 | 满1000元减80元，可在活动页领取"));
    }
}
