/*
 * Opens the user agreement screen by its IntentMapper route with no init event and checks that its
 * title and then the agreement text are all it shows.
 */
package com.ralnodor.youji.presenter.about;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralnodor.IntentContract;
import com.ralnodor.IntentMapper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtocolUserAtyTest extends ScreenTest {

    @Test
    public void showsItsTitleAndTheAgreement() {
        // The route of the login screens' protocol link (no Init event).
        Activity protocol = open(Robolectric.buildActivity(IntentMapper.getIntentClass(IntentContract.ProtocolUserAty)));
        // Reading the body from R.string.txt_protocol_user keeps the check independent of the
        // agreement's wording.
        assertEquals("用户协议 | " + protocol.getString(R.string.txt_protocol_user) + " |",
                texts(protocol.getWindow().getDecorView()));
    }
}
