/*
 * Opens the service agreement screen by its IntentMapper route with no init event and checks that
 * it shows its title followed by the agreement text.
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
public class ProtocolServiceAtyTest extends ScreenTest {

    @Test
    public void showsItsTitleAndTheAgreement() {
        // The route of the settings' and the commodity detail's protocol link (no Init event).
        Activity protocol = open(Robolectric.buildActivity(IntentMapper.getIntentClass(IntentContract.ProtocolServiceAty)));
        // The agreement is read from the string resource, so the check holds whatever that text
        // says.
        assertEquals("服务协议 | " + protocol.getString(R.string.txt_protocol_service) + " |",
                texts(protocol.getWindow().getDecorView()));
    }
}
