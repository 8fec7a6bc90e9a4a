/*
 * Drives the sub-agent list screen under Robolectric and checks what it renders against what the
 * agency manager reports from the server. Each test signs in, opens the screen with its init
 * event, taps buttons, pumps the main looper and waits for a text before asserting. Helpers read
 * the server list through a callback answer and fill the add dialog. The field agents is shared by
 * every helper, so a test must open the screen first. The seeded account holds two sub-agents, and
 * the places-left text counts down from twenty: two held leaves 18.
 */
package com.ralnodor.youji.presenter.agency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.event.init.InitAgencyUserListEvent;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgencyUserListViewAtyTest extends ScreenTest {

    /**
     * Null until openAgents or openNext sets it; content, add, dialog and row all read it.
     */
    private AgencyUserListViewAty agents;

    private View content() {
        // The content root whose joined texts the assertions compare, taken from whichever screen
        // instance was opened last.
        return agents.findViewById(android.R.id.content);
    }

    private String openAgents(String until) {
        // The posted init event makes the screen load its list, and the wait returns once the
        // given text shows, so callers pass a name expected in the loaded rows.
        agents = open(AgencyUserListViewAty.class, new InitAgencyUserListEvent());
        return waitForText(content(), until);
    }

    /** The sub-agents the server holds; none is answered as failure code 4. */
    private ListAnswer<AgencyUserModel> held() {
        ListAnswer<AgencyUserModel> list = new ListAnswer<>();
        // Asks the manager directly rather than the screen, so assertions see the server's state
        // and not what the screen renders.
        env.agencyManager.fetchAgencyUserList(false, list);
        return await(list);
    }

    /** Taps the add button, types into the dialog's two fields and confirms. */
    private DialogFragment add(String nickname, String phone) {
        agents.findViewById(R.id.txt_float_button).performClick();
        // Lets the click's posted work run so the dialog is attached before dialog() looks for it.
        pump(100);
        DialogFragment dialog = dialog();
        // The nickname field must be the group's first child and the phone its second; reordering
        // the layout would make this type into the wrong fields.
        ViewGroup fields = (ViewGroup) dialog.getView().findViewById(R.id.layout_dialog_input_group);
        ((TextView) fields.getChildAt(0)).setText(nickname);
        ((TextView) fields.getChildAt(1)).setText(phone);
        dialog.getView().findViewById(R.id.txt_operation_confirm).performClick();
        pump(100);
        // Returned so a caller can check whether the dialog stayed open after refused input.
        return dialog;
    }

    private DialogFragment dialog() {
        DialogFragment shown = null;
        for (Fragment fragment : agents.getSupportFragmentManager().getFragments()) {
            // Keeps the last added DialogFragment in fragment-manager order, so with several
            // dialogs the latest attached one wins; null when none is added.
            shown = fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : shown;
        }
        return shown;
    }

    @Test
    public void theAgencysMoreButtonListsTheSubAgentsAndThePlacesLeft() {
        signIn();
        AgencyOrderListViewAty agency = open(AgencyOrderListViewAty.class, new InitAgencyOrderListEvent());
        agency.findViewById(R.id.layout_toolbar_right).performClick();
        agents = openNext(agency, AgencyUserListViewAty.class);
        // Waiting for the first name is enough here because both rows must be present for the
        // full-text comparison.
        String shown = waitForText(content(), "小王");
        assertEquals("我的代理商 | 小王 | 13700000001 | 3 | ￥45.00 | 删除 | 小赵 | 13700000002 | 0 | ￥0.00 | 删除 | "
                + "添加代理商（剩余18个名额） |", shown);
        assertTrue(agents.findViewById(R.id.txt_float_button).isEnabled());
    }

    @Test
    public void addsOneByNicknameAndPhone() throws Exception {
        signIn();
        openAgents("小赵");
        add("小李", "13700000003");
        assertEquals("代理商已添加 | 已向对方发出代理邀请，对方接受后即成为您的代理商 | 确定 |",
                waitForText(dialog().getView(), "代理商已添加"));
        // The new agent is third in the server's list, after the two seeded ones.
        assertEquals("小李", held().list.get(2).nickname);
        // The list reloads and shows it, with one place less.
        String shown = waitForText(content(), "剩余17个名额");
        assertTrue(shown, shown.endsWith("小李 | 13700000003 | 0 | ￥0.00 | 删除 | 添加代理商（剩余17个名额） |"));
    }

    @Test
    public void aPhoneAlreadyAddedOrAnEmptyFieldIsRefused() {
        signIn();
        openAgents("小赵");
        add("小赵", "13700000002");
        // The refusal arrives after a round trip, so the test waits until some toast exists before
        // reading it.
        eventually(() -> lastToast() != null);
        assertEquals("该手机号已是您的代理", lastToast());
        // An empty phone is checked right after the add's pump without waiting, and the dialog
        // must still be added.
        DialogFragment dialog = add("小李", "");
        assertEquals("输入内容不能为空", lastToast());
        assertTrue(dialog.isAdded());
        // Neither refused add changed the server's list.
        assertEquals(2, held().list.size());
    }

    @Test
    public void noPlaceIsLeftAtTwenty() {
        signIn();
        // Adds 18 agents straight through the manager with i from 10 to 27, giving phones
        // 13700000010 to 13700000027; with the two seeded that makes 20 held and 0 places.
        for (int i = 10; i < 28; i++) {
            VoidAnswer added = new VoidAnswer();
            env.agencyManager.operateAddUser("代理" + i, "137000000" + i, added);
            // Each add must come back with no message, so the screen opens on a full list.
            assertNull(await(added).msg);
        }
        assertTrue(openAgents("名额").endsWith("添加代理商（剩余0个名额） |"));
        // At zero places the add button is disabled.
        assertFalse(agents.findViewById(R.id.txt_float_button).isEnabled());
    }

    @Test
    public void removesOneThenTheLast() {
        signIn();
        openAgents("小赵");
        // Deletes the second row first, then the remaining one.
        row(agents, 1).findViewById(R.id.txt_agent_delete).performClick();
        String shown = waitForText(content(), "剩余19个名额");
        assertEquals("操作成功", lastToast());
        assertEquals("我的代理商 | 小王 | 13700000001 | 3 | ￥45.00 | 删除 | 添加代理商（剩余19个名额） |", shown);
        assertEquals(1, held().list.size());
        row(agents, 0).findViewById(R.id.txt_agent_delete).performClick();
        shown = waitForText(content(), "剩余20个名额");
        assertEquals("我的代理商 | 还没有代理商哦~ | 添加代理商（剩余20个名额） |", shown);
        // Once the last is gone the server answers code 4, while the screen shows its empty text
        // and all 20 places.
        assertEquals(4, held().code);
    }
}
