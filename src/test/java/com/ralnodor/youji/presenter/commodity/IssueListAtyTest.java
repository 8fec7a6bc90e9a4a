/*
 * Checks the FAQ screen opened by its route: it lists numbered questions, each followed by its
 * answer, or shows the failure text under its title when the server is stopped.
 */
package com.ralnodor.youji.presenter.commodity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralnodor.IntentContract;
import com.ralnodor.IntentMapper;
import com.ralnodor.youji.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IssueListAtyTest extends ScreenTest {

    /** Opens the screen of the route (no Init event), as the commodity detail does. */
    private String openIssues(String awaited) {
        // The class comes from the route mapper, and the screen is built without posting an init
        // event.
        Activity issues = open(Robolectric.buildActivity(IntentMapper.getIntentClass(IntentContract.IssueListAty)));
        return waitForText(issues.getWindow().getDecorView(), awaited);
    }

    @Test
    public void showsTheNumberedQuestionsWithTheirAnswers() {
        assertEquals("常见问题 | 1. 商品都经过质检吗？ | 每件商品都由优集质检师做外观和功能检测，并附质检报告。 | "
                + "2. 支持退货吗？ | 签收后7天内支持无理由退货，商品需保持收货时的状态。 | "
                + "3. 邀请码怎么用？ | 下单时填写好友的邀请码可立减，好友同时获得收益。 |", openIssues("3. 邀请码怎么用？"));
    }

    @Test
    public void withoutTheServerShowsTheFailure() {
        // Stopped before opening, so the only load fails.
        server.stop();
        assertEquals("常见问题 | 网络连接失败 |", openIssues("网络连接失败"));
    }
}
