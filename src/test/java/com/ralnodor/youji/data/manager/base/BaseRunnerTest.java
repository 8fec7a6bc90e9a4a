/*
 * Checks that a banner request allowed to use the cache is answered from the reply an earlier
 * server request stored, by pointing the app at a port where nothing listens.
 */
package com.ralnodor.youji.data.manager.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.StubServerTest;
import com.ralnodor.youji.data.model.banner.BannerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRunnerTest extends StubServerTest {

    @Test
    public void cachedReplyAnswersSecondRequest() {
        ListAnswer<BannerModel> fromServer = new ListAnswer<>();
        env.resourceManager.fetchBannerModelList(false, fromServer);
        // The first fetch passes false and reaches the server; the list must be non-empty for the
        // size check below to mean anything.
        assertFalse(CheckUtils.isEmpty(await(fromServer).list));
        // Nothing listens there: only the cache can answer.
        System.setProperty("youji.server", "http://127.0.0.1:1");
        ListAnswer<BannerModel> fromCache = new ListAnswer<>();
        env.resourceManager.fetchBannerModelList(true, fromCache);
        assertEquals(fromServer.list.size(), await(fromCache).list.size());
    }
}
