/*
 * Drives the checkout screen through Robolectric the way a signed-in user would: the item's seeded
 * data, add-ons, wallet, invite code and address, then the pay or detail screen it hands on to.
 * Each test opens the screen with the sticky init event for an item id, waits for the rendered
 * text and compares the " | "-joined texts, so prices are checked as the strings shown. Rows are
 * addressed by position. For item 1001 the address is row 0, the commodity row 1, the add-ons rows
 * 2 and 3, and the coupon, invite and wallet choices row 4. The static helpers at the end find the
 * live dialog, type into it and wait for toasts, and pumpUntilToast is also imported by the pay
 * screen tests.
 */
package com.ralnodor.youji.presenter.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.presenter.address.AddressDetailViewAty;
import com.ralnodor.youji.presenter.address.AddressDetailViewAtyTest;
import com.ralnodor.youji.presenter.address.AddressListViewAty;
import com.ralnodor.youji.presenter.address.AddressListViewAtyTest;
import com.ralnodor.youji.presenter.setting.ModifyPwdViewAty;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.dialog.DialogInputBuilderFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderGenerateViewAtyTest extends ScreenTest {

    @Test
    public void createsTheOrderWithWalletAndOpensPayment() {
        signIn();
        // As Buy on the commodity detail opens it.
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1001"));
        // Waiting for the submit button's text means the priced rows are in place before the whole
        // text is compared.
        String shown = waitForText(content(checkout), "提交订单");
        // The goods total of 2628 is the phone at 2599 plus the default-chosen film and case at
        // 29. The 99 screen plan is not counted yet, and the wallet is off, so the sum due equals
        // the goods total.
        assertEquals("确认订单 | 张三 | 13800000000 | 上海市上海市浦东新区张江镇祖冲之路887弄1号"
                + " | iPhone8 64G 金色 95新 | 95新,国行 | ￥2599.00 | X1"
                + " | 碎屏保障一年 | 一年内屏幕意外碎裂免费更换一次 | ￥99.00 | X1"
                + " | 钢化膜+手机壳 | 出厂前代为贴膜 | ￥29.00 | X1"
                + " | 优惠券 | 2张可用 | 邀请码 | 填写邀请码立减30元 | 钱包余额 | ￥1588.00"
                + " | 商品金额 | ￥2628.00 | 钱包抵扣 | -￥0.00 | 运费 | +￥0.00 | 优惠券 | -￥0.00 | 邀请码优惠 | -￥0.00"
                + " | 实付款： | ￥2628.00 | 提交订单 |", shown);
        // The first add-on joins the one chosen by default.
        tap(row(checkout, 2).findViewById(R.id.layout_check_operate));
        // Checking the screen plan adds its 99: 2628 + 99 = 2727.
        waitForText(content(checkout), "￥2727.00");
        tap(row(checkout, 4).findViewById(R.id.layout_operation_wallet));
        // The whole wallet balance of 1588 is below 2727, so all of it is deducted, leaving 2727 −
        // 1588 = 1139 due.
        shown = waitForText(content(checkout), "-￥1588.00");
        assertTrue(shown, shown.endsWith("商品金额 | ￥2727.00 | 钱包抵扣 | -￥1588.00 | 运费 | +￥0.00 | 优惠券 | -￥0.00"
                + " | 邀请码优惠 | -￥0.00 | 实付款： | ￥1139.00 | 提交订单 |"));

        // Submitting asks for the pay password before any order is created.
        tap(checkout.findViewById(R.id.txt_float_action));
        Dialog asked = dialog(checkout, DialogInputBuilderFrag.class).getDialog();
        assertTrue(texts(asked.getWindow().getDecorView()).startsWith("输入支付密码"));
        enter(asked, "111111");
        // A wrong password leaves checkout open, so the user can submit again.
        pumpUntilToast("支付密码错误");
        assertFalse(checkout.isFinishing());
        tap(checkout.findViewById(R.id.txt_float_action));
        // The dialog is looked up again after the second tap, and this password is accepted.
        enter(dialog(checkout, DialogInputBuilderFrag.class).getDialog(), "654321");
        pumpUntilToast("下单成功");
        // Checkout closes once the order exists, and the pay screen is started for the 1139 still
        // due.
        assertTrue(checkout.isFinishing());
        OrderPayViewAty pay = openNext(checkout, OrderPayViewAty.class);
        shown = texts(content(pay));
        // The countdown is matched loosely as 14 or 15 minutes, because time passes between
        // creating the order and reading the screen.
        assertTrue(shown, shown.matches("收银台 \\| 1[45]:[0-9]{2} \\| iPhone8 64G 金色 95新 \\| X1 \\| 碎屏保障一年 \\| X1"
                + " \\| 钢化膜\\+手机壳 \\| X1 \\| ￥1139.00 \\| .*"));
    }

    @Test
    public void inviteCodesAreCheckedByLengthThenByTheServer() {
        signIn();
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1001"));
        waitForText(content(checkout), "提交订单");
        tap(row(checkout, 4).findViewById(R.id.layout_operation_invite));
        Dialog input = dialog(checkout, DialogInputBuilderFrag.class).getDialog();
        // Seven characters fail the length check: a toast is shown and the same dialog stays open
        // for another try.
        enter(input, "YJ5M3N9");
        assertEquals("请输入正确的邀请码", lastToast());
        assertTrue(input.isShowing());
        enter(input, "YJ5M3N9P");
        // Eight characters pass, and the server grants 30 off: 2628 − 30 = 2598.
        String shown = waitForText(content(checkout), "-￥30.00");
        assertTrue(shown, shown.contains("邀请码 | YJ5M3N9P | ") && shown.contains("邀请码优惠 | -￥30.00 | 实付款： | ￥2598.00"));
        // A code of the right length that is no one's.
        tap(row(checkout, 4).findViewById(R.id.layout_operation_invite));
        enter(dialog(checkout, DialogInputBuilderFrag.class).getDialog(), "ZZZZZZZZ");
        // The placeholder text coming back shows that the rejected code has been cleared from the
        // row.
        waitForText(content(checkout), "填写邀请码立减30元");
        // The server takes nothing off for it: the code is dropped and the user told.
        Dialog error = dialog(checkout, DialogHintBuilderFrag.class).getDialog();
        assertTrue(texts(error.getWindow().getDecorView()).startsWith("邀请码无效 | 该邀请码不存在或已失效"));
        shown = texts(content(checkout));
        assertTrue(shown, shown.contains("邀请码 | 填写邀请码立减30元 | ") && shown.contains("邀请码优惠 | -￥0.00 | 实付款： | ￥2628.00"));
        // Later changes are priced without it.
        tap(error.findViewById(R.id.txt_operation_confirm));
        // With the code gone, the wallet takes 1588 from 2628 and leaves 1040, not the 1010 that
        // would be due with the 30 still off.
        tap(row(checkout, 4).findViewById(R.id.layout_operation_wallet));
        shown = waitForText(content(checkout), "-￥1588.00");
        assertTrue(shown, shown.contains("实付款： | ￥1040.00"));
    }

    @Test
    public void withoutAnAddressTheOneAddedIsPricedWithTheChosenAddOns() {
        signIn();
        // Both seeded addresses of the signed-in user are removed so that checkout opens with
        // none; a null msg from the manager marks success.
        for (String id : new String[]{"A1001", "A1002"}) {
            VoidAnswer removed = new VoidAnswer();
            env.addressManager.operateRemoveAddress(id, removed);
            assertNull(await(removed).msg);
        }
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1001"));
        String shown = waitForText(content(checkout), "提交订单");
        // Without an address the total stays uncomputed and submit stays disabled.
        assertTrue(shown, shown.startsWith("确认订单 | 请选择收货地址 | ") && shown.endsWith("实付款： | 计算中… | 提交订单 |"));
        assertFalse(checkout.findViewById(R.id.txt_float_action).isEnabled());
        // The address row opens the address list, where a new address is filled in, saved and then
        // picked as row 0.
        tap(row(checkout, 0));
        AddressListViewAty list = openNext(checkout, AddressListViewAty.class);
        tap(list.findViewById(R.id.txt_float_button));
        AddressDetailViewAtyTest.fill(openNext(list, AddressDetailViewAty.class));
        waitForText(content(list), "网商路599号");
        tap(row(list, 0));
        // Gives the picked address time to reach checkout and the order time to be repriced.
        AddressListViewAtyTest.later(500);
        // The add-on chosen by default counts.
        shown = waitForText(content(checkout), "实付款： | ￥2628.00");
        // The 2628 still includes the default 29 add-on, so the choice made before any address
        // existed is kept.
        assertTrue(shown, shown.startsWith("确认订单 | 王五 | 13700000003 | 浙江省杭州市滨江区网商路599号 | ")
                && shown.endsWith("实付款： | ￥2628.00 | 提交订单 |"));
    }

    @Test
    public void anOrderTheWalletPaysInFullOpensItsDetail() {
        signIn();
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1003"));
        waitForText(content(checkout), "提交订单");
        // Item 1003 has no add-ons: the choices are the third row.
        tap(row(checkout, 2).findViewById(R.id.layout_operation_wallet));
        // The 1588 balance exceeds this item's total, so only 999 is deducted and 0.00 is left to
        // pay.
        String shown = waitForText(content(checkout), "-￥999.00");
        assertTrue(shown, shown.endsWith("实付款： | ￥0.00 | 提交订单 |"));
        tap(checkout.findViewById(R.id.txt_float_action));
        enter(dialog(checkout, DialogInputBuilderFrag.class).getDialog(), "654321");
        pumpUntilToast("下单成功");
        // With nothing due, the order detail opens instead of the pay screen, and the order
        // already waits for shipment.
        OrderDetailViewAty detail = openNext(checkout, OrderDetailViewAty.class);
        shown = waitForText(content(detail), "待发货");
        assertTrue(shown, shown.startsWith("订单详情 | 待发货 | 订单号：P"));
    }

    @Test
    public void theWalletNeedsABalanceAndAPayPassword() {
        // 10002 has an empty wallet and no pay password.
        signIn("13900000000", "abcdef");
        OrderGenerateViewAty checkout = open(OrderGenerateViewAty.class, new InitOderGenerateEvent("1003"));
        waitForText(content(checkout), "提交订单");
        tap(row(checkout, 2).findViewById(R.id.layout_operation_wallet));
        // An empty wallet cannot be chosen: a toast is shown and the option is left unselected.
        pumpUntilToast("钱包余额不足");
        assertFalse(row(checkout, 2).findViewById(R.id.txt_item_wallet_desc).isSelected());
        // Cancelling a paid order puts its money into the wallet.
        VoidAnswer cancel = new VoidAnswer();
        env.orderManager.operateCancelOrder("P100011", cancel);
        assertNull(await(cancel).msg);
        tap(row(checkout, 2).findViewById(R.id.layout_operation_wallet));
        // The refunded balance of 989 is now deducted; it is below the 999 total of item 1003, so
        // the wallet pays only part.
        waitForText(content(checkout), "-￥989.00");
        tap(checkout.findViewById(R.id.txt_float_action));
        // With the wallet in use but no pay password set, submit asks the user to set one, and
        // confirming opens the password screen.
        Dialog hint = dialog(checkout, DialogHintBuilderFrag.class).getDialog();
        assertTrue(texts(hint.getWindow().getDecorView()).startsWith("设置支付密码"));
        tap(hint.findViewById(R.id.txt_operation_confirm));
        openNext(checkout, ModifyPwdViewAty.class);
    }

    /**
     * Returns the first fragment of the given type that still holds a dialog, so a dismissed
     * instance left in the manager is passed over; returns null when none qualifies.
     */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(OrderGenerateViewAty checkout, Class<T> type) {
        for (Fragment f : checkout.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) {
                return (T) f;
            }
        }
        return null;
    }

    /** Types into the input dialog's field and confirms. */
    static void enter(Dialog dialog, String text) {
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.layout_dialog_input_group)).getChildAt(0)).setText(text);
        // The text field is taken as the first child of the input group, then the dialog's confirm
        // button is tapped.
        tap(dialog.findViewById(R.id.txt_operation_confirm));
    }

    static void pumpUntilToast(String toast) {
        // If the expected toast does not arrive, the assertion fails and shows whatever
        // waitForToast returned.
        assertEquals(toast, waitForToast(toast));
    }
}
