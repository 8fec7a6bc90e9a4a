/*
 * Checks the agency screen against the test server: the income, level, invitation code, a pending
 * invitation card and the orders bought with the code. DASHBOARD is a regular expression for the
 * whole shown text, with the level and the card's text filled in by String.format and the order
 * times matched loosely. Tests open the screen through openAgency and answer the card through
 * answer.
 */
package com.ralnodor.youji.presenter.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.manager.base.ConstantData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgencyOrderListViewAtyTest extends ScreenTest {

    /**
     * Dots, pipes and the plus sign are escaped because the string is used with matches; %d takes
     * the level and %s takes the card text or an empty string.
     */
    private static final String DASHBOARD = "我的代理 \\| 307\\.90 \\| %d级代理 \\| 邀请码 \\| YJ8A2K7Q \\| %s"
            + "[-0-9: ]+ \\| 待发货 \\| 小米6 6\\+64G 陶瓷黑 9成新 \\| ￥999\\.00 \\| ￥989\\.00 \\| ￥49\\.95 \\| "
            + "[-0-9: ]+ \\| 已完成 \\| iPhone8 64G 金色 95新 \\| ￥2599\\.00 \\| ￥2569\\.00 \\| ￥129\\.95 \\| 已经到底了 \\|";
    /**
     * Ends with a separator, so it fits into DASHBOARD just before the first order's time.
     */
    private static final String INVITATION = "代理邀请 \\| 优集小二邀请您成为他的2级代理 \\| 取消 \\| 确定 \\| ";

    private AgencyOrderListViewAty agency;

    private String openAgency() {
        signIn();
        agency = open(AgencyOrderListViewAty.class, new InitAgencyOrderListEvent());
        // Waiting for the list's last text means the orders have been shown.
        return waitForText(content(), "已经到底了");
    }

    private View content() {
        return agency.findViewById(android.R.id.content);
    }

    /** Answers the invitation with one of the card's buttons; the list then loads without it. */
    private String answer(int button) {
        content().findViewById(button).performClick();
        // The card must disappear first, so the text waited for next is the reloaded list without
        // it.
        assertTrue(eventually(() -> !texts(content()).contains("代理邀请")));
        return waitForText(content(), "已经到底了");
    }

    @Test
    public void showsCodeIncomeLevelTheInvitationAndTheOrders() {
        String shown = openAgency();
        // Level 1 with the card present is the state right after sign-in.
        assertTrue(shown, shown.matches(String.format(DASHBOARD, 1, INVITATION)));
    }

    @Test
    public void acceptingTheInvitationRaisesTheLevelAndRefreshesTheUser() {
        openAgency();
        assertTrue(env.getUserInfoEnvModel().isInvite);
        String shown = answer(R.id.txt_operation_confirm);
        assertEquals("操作成功", lastToast());
        assertTrue(shown, shown.matches(String.format(DASHBOARD, 2, "")));
        // isInvite turning false shows that the user info was fetched again after the answer.
        assertTrue(eventually(() -> !env.getUserInfoEnvModel().isInvite));
    }

    @Test
    public void refusingTheInvitationRemovesItAndRefreshesTheUser() {
        openAgency();
        String shown = answer(R.id.txt_operation_cancel);
        assertEquals("操作成功", lastToast());
        assertTrue(shown, shown.matches(String.format(DASHBOARD, 1, "")));
        assertTrue(eventually(() -> !env.getUserInfoEnvModel().isInvite));
    }

    @Test
    public void anInvitationAnsweredElsewhereShowsTheServersMessage() {
        openAgency();
        VoidAnswer accepted = new VoidAnswer();
        // Accepting through the manager first leaves no invitation on the server while the card
        // stays on screen, so the tap below gets the server's refusal.
        env.agencyManager.operateAgencyAccept(accepted);
        assertNull(await(accepted).msg);
        content().findViewById(R.id.txt_operation_confirm).performClick();
        assertTrue(eventually(() -> "没有待处理的代理邀请".equals(lastToast())));
    }

    @Test
    public void theOrdersArePaged() throws Exception {
        // Eleven more orders bought with the code make 13, one more than a page.
        JSONObject seed = seed();
        JSONArray orders = seed.getJSONArray("orders");
        // Each added order uses item 1004 and the agency code YJ8A2K7Q, so all eleven count toward
        // this agency's list.
        for (int i = 0; i < 11; i++) {
            orders.put(new JSONObject().put("id", "P2000" + (10 + i)).put("user", "10002").put("item", "1004")
                    .put("status", "WAIT_FOR_CONFIRM").put("created", -60).put("code", "YJ8A2K7Q"));
        }
        reseed(seed);

        signIn();
        agency = open(AgencyOrderListViewAty.class, new InitAgencyOrderListEvent());
        String shown = waitForText(content(), "小米6");
        // The first page holds neither the iPhone8 order nor the end text, so both lie past the
        // page boundary.
        assertFalse(shown, shown.contains("iPhone8") || shown.contains("已经到底了"));
        RecyclerView list = (RecyclerView) agency.findViewById(R.id.recycler_container);
        nudge(list);
        shown = waitForText(list, "已经到底了");
        // Splitting on the item name gives one more piece than there are matches, so subtracting
        // one counts the eleven added orders, which show as iPadAir2.
        assertEquals(shown, 11, shown.split("iPadAir2").length - 1);
        assertTrue(shown, shown.endsWith("iPhone8 64G 金色 95新 | ￥2599.00 | ￥2569.00 | ￥129.95 | 已经到底了 |"));
    }

    @Test
    public void opensFromANotification() {
        signIn();
        // The push extra makes this the notification route; the shown text must match the same
        // dashboard as the normal route.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), AgencyOrderListViewAty.class)
                .putExtra(ConstantData.Push_Data_Key, ConstantData.Push_Default_Data);
        agency = open(Robolectric.buildActivity(AgencyOrderListViewAty.class, push));
        String shown = waitForText(content(), "已经到底了");
        assertTrue(shown, shown.matches(String.format(DASHBOARD, 1, INVITATION)));
    }
}
