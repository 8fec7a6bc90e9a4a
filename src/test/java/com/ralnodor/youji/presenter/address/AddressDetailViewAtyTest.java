/*
 * Drives the address detail screen in its add and edit modes against the test server: typing
 * fields, picking an area, saving, deleting through a confirmation dialog, and surviving
 * recreation. The screen is opened with an InitAddressDetailEvent that carries an address to edit,
 * or none to add one, and the results are read back from the server with addresses. fill,
 * addresses and waitForFinish are shared with AddressListViewAtyTest.
 */
package com.ralnodor.youji.presenter.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitAddressDetailEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressDetailViewAtyTest extends ScreenTest {

    @Test
    public void addsAnAddressWithThePickedArea() {
        signIn();
        // As the list's add button opens it.
        AddressDetailViewAty screen = open(AddressDetailViewAty.class, new InitAddressDetailEvent());
        assertTrue(texts(screen.findViewById(R.id.toolbar)).startsWith("新增收货地址"));
        // In add mode the toolbar's right button, which is the delete action in edit mode, is
        // hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.txt_toolbar_right).getVisibility());
        type(screen, R.id.edit_address_name, "王五");
        type(screen, R.id.edit_address_phone, "13700000003");
        type(screen, R.id.edit_address_detail, "网商路599号");
        // No area yet: saving stays off.
        assertFalse(screen.findViewById(R.id.txt_float_button).isEnabled());
        // fill types the same three fields again and taps the area selector, which sets the area
        // checked on the next line, then saves.
        fill(screen);
        assertEquals("浙江省>杭州市>滨江区", ((EditText) screen.findViewById(R.id.edit_address_selector)).getText().toString());
        waitForFinish(screen);
        assertEquals("保存成功", lastToast());
        // The account starts with two addresses (deleteAsksFirst checks this), so the one just
        // added is read at index 2.
        AddressModel added = addresses(env).get(2);
        assertEquals("浙江省 杭州市 滨江区 网商路599号 王五 13700000003", added.addressAreaModel.addressProvince + " "
                + added.addressAreaModel.addressCity + " " + added.addressAreaModel.addressRegion + " "
                + added.addressContent + " " + added.userName + " " + added.userPhone);
    }

    @Test
    public void aRecreatedNewAddressKeepsThePickedArea() {
        signIn();
        // Posting the event and building the controller here keeps hold of the controller, which
        // recreate below needs.
        EventBus.getDefault().postSticky(new InitAddressDetailEvent());
        ActivityController<AddressDetailViewAty> controller = Robolectric.buildActivity(AddressDetailViewAty.class);
        AddressDetailViewAty screen = open(controller);
        type(screen, R.id.edit_address_name, "王五");
        type(screen, R.id.edit_address_phone, "13700000003");
        type(screen, R.id.edit_address_detail, "网商路599号");
        // The area is picked before the recreation, so an enabled save button afterwards shows
        // that the pick survived it.
        tap(screen.findViewById(R.id.edit_address_selector));
        controller.recreate();
        pump(500);
        // The new instance is taken from controller.get() after recreating; the old reference
        // still points at the destroyed screen.
        screen = controller.get();
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());
        tap(screen.findViewById(R.id.txt_float_button));
        waitForFinish(screen);
        AddressModel added = addresses(env).get(2);
        // Only the region and the name are checked, which is enough to show that the area picked
        // before recreation was saved.
        assertEquals("滨江区 王五", added.addressAreaModel.addressRegion + " " + added.userName);
    }

    @Test
    public void editRefusesABadPhoneAndSavesAGoodOne() {
        signIn();
        // As the list's edit icon opens it.
        AddressDetailViewAty screen = open(AddressDetailViewAty.class, new InitAddressDetailEvent(addresses(env).get(1)));
        String shown = texts(screen.findViewById(android.R.id.content));
        assertTrue(shown, shown.startsWith("编辑收货地址 | 删除 | 张三 | 13800000000 | 北京市>北京市>海淀区 | 中关村大街1号"));
        // Seven digits must be refused, so saving shows the phone format toast and the screen
        // stays open.
        type(screen, R.id.edit_address_phone, "1380000");
        tap(screen.findViewById(R.id.txt_float_button));
        // A fixed pump is used instead of waitForFinish, because the expected outcome here is a
        // screen that does not finish.
        pump(1000);
        assertEquals("手机号格式错误", lastToast());
        assertFalse(screen.isFinishing());
        type(screen, R.id.edit_address_phone, "13811112222");
        tap(screen.findViewById(R.id.txt_float_button));
        waitForFinish(screen);
        AddressModel edited = addresses(env).get(1);
        // The id is unchanged, so the edit updated A1002 instead of adding an address, and the
        // detail text kept its earlier value.
        assertEquals("A1002 13811112222 中关村大街1号", edited.id + " " + edited.userPhone + " " + edited.addressContent);
    }

    @Test
    public void deleteAsksFirst() {
        signIn();
        AddressDetailViewAty screen = open(AddressDetailViewAty.class, new InitAddressDetailEvent(addresses(env).get(1)));
        tap(screen.findViewById(R.id.txt_toolbar_right));
        DialogHintBuilderFrag dialog = deleteQuestion(screen);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).startsWith("确定删除该地址吗？"));
        // Before confirming, both addresses still exist: the first tap only asks.
        assertEquals(2, addresses(env).size());
        tap(dialog.getDialog().findViewById(R.id.txt_operation_confirm));
        waitForFinish(screen);
        assertEquals("删除成功", lastToast());
        List<AddressModel> left = addresses(env);
        assertEquals(1, left.size());
        // The remaining address is A1001, so the one deleted was the edited A1002.
        assertEquals("A1001", left.get(0).id);
    }

    @Test
    public void theDeleteQuestionOutlivesARecreatedScreen() {
        signIn();
        EventBus.getDefault().postSticky(new InitAddressDetailEvent(addresses(env).get(1)));
        ActivityController<AddressDetailViewAty> controller = Robolectric.buildActivity(AddressDetailViewAty.class);
        tap(open(controller).findViewById(R.id.txt_toolbar_right));
        controller.recreate();
        pump(500);
        // The dialog is looked up in the new screen's fragment manager, so finding it shows the
        // fragment was restored with the activity.
        assertTrue(texts(deleteQuestion(controller.get()).getDialog().getWindow().getDecorView()).startsWith("确定删除该地址吗？"));
    }

    /** The dialog that the delete button shows. */
    static DialogHintBuilderFrag deleteQuestion(AddressDetailViewAty screen) {
        // If several dialog fragments exist, the last one in the manager's list wins; the result
        // is null if there is none.
        DialogHintBuilderFrag dialog = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            dialog = f instanceof DialogHintBuilderFrag ? (DialogHintBuilderFrag) f : dialog;
        }
        return dialog;
    }

    /** The addresses the server holds. */
    static List<AddressModel> addresses(EnvManager env) {
        ListAnswer<AddressModel> held = new ListAnswer<>();
        // false asks for a fresh list instead of the cache, so changes made through the screens
        // show up.
        env.addressManager.fetchAddressModelList(false, held);
        return await(held).list;
    }

    /** Fills in a new address, the area through the city picker stand-in, and saves it. */
    public static void fill(AddressDetailViewAty screen) {
        type(screen, R.id.edit_address_name, "王五");
        type(screen, R.id.edit_address_phone, "13700000003");
        type(screen, R.id.edit_address_detail, "网商路599号");
        tap(screen.findViewById(R.id.edit_address_selector));
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());
        tap(screen.findViewById(R.id.txt_float_button));
    }

    static void type(AddressDetailViewAty screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void waitForFinish(AddressDetailViewAty screen) {
        assertTrue("not finished", eventually(screen::isFinishing));
    }
}
