/*
 * Checks the refund application screen, both as the order detail opens it and when it is opened
 * directly with an init event. The first test follows the full path: from the order detail,
 * through choosing a reason and submitting, back to the detail, which must then show the refunding
 * state and the chosen reason. The second test shows that the submit button follows only whether
 * the fields are empty, while the phone format is checked after the tap. chooseReason and field
 * are static and package-visible. chooseReason expects the reason field to open an AlertDialog
 * that has a list and a positive button.
 */
package com.ralnodor.youji.presenter.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitRefundApplyEvent;
import com.ralnodor.youji.presenter.order.OrderDetailViewAty;
import com.ralnodor.youji.presenter.order.OrderDetailViewAtyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RefundApplyViewAtyTest extends ScreenTest {

    @Test
    public void appliedFromTheDetailTheOrderShowsAsRefunding() {
        signIn();
        OrderDetailViewAty detail = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P100005"));
        waitForText(content(detail), "申请退款");
        tap(OrderDetailViewAtyTest.action(detail, "申请退款"));
        RefundApplyViewAty apply = openNext(detail, RefundApplyViewAty.class);
        // Name and phone arrive already filled from the order, but no reason is chosen yet, so
        // submit starts disabled.
        assertEquals("申请退款 | 张三 | 13800000000 | 提交申请 |", texts(content(apply)));
        assertFalse(apply.findViewById(R.id.txt_float_button).isEnabled());

        // Position 3 of the reason list is the reason that the detail later shows under its refund
        // info.
        chooseReason(apply, 3);
        assertEquals("商品质量问题", field(apply, R.id.edit_refund_reason).getText().toString());
        assertTrue(apply.findViewById(R.id.txt_float_button).isEnabled());
        tap(apply.findViewById(R.id.txt_float_button));
        // The wait is on the detail screen rather than on apply, so it checks that the detail
        // reloaded after the submit closed apply.
        String shown = waitForText(content(detail), "退款中");
        assertTrue(apply.isFinishing());
        assertEquals("退款申请已提交", lastToast());
        assertTrue(shown, shown.contains("退款中 | 订单号：P100005"));
        assertTrue(shown, shown.contains(" | 退款信息 | 商品质量问题 | "));
        assertTrue(shown, shown.endsWith(" | 取消退款 |"));
    }

    @Test
    public void anEmptyFieldOrABadPhoneIsRefused() {
        signIn();
        RefundApplyViewAty apply = open(RefundApplyViewAty.class, new InitRefundApplyEvent("P100004", "张三", "13800000000"));
        chooseReason(apply, 0);
        assertEquals("不想要了", field(apply, R.id.edit_refund_reason).getText().toString());
        // Emptying the name alone disables submit, even though a reason is chosen.
        field(apply, R.id.edit_refund_name).setText("");
        assertFalse(apply.findViewById(R.id.txt_float_button).isEnabled());
        field(apply, R.id.edit_refund_name).setText("李四");
        // A seven-digit phone still enables submit; the format is refused only after the tap, and
        // then the screen stays open with submit enabled for another try.
        field(apply, R.id.edit_refund_phone).setText("1380000");
        assertTrue(apply.findViewById(R.id.txt_float_button).isEnabled());
        tap(apply.findViewById(R.id.txt_float_button));
        pump(1000);
        assertEquals("手机号格式错误", lastToast());
        assertFalse(apply.isFinishing());
        assertTrue(apply.findViewById(R.id.txt_float_button).isEnabled());
    }

    /** Taps the reason, picks the choice at the position and confirms it. */
    static void chooseReason(RefundApplyViewAty apply, int position) {
        tap(field(apply, R.id.edit_refund_reason));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A null view with the position picks the entry by index; the pick is confirmed with the
        // positive button before the field is read.
        dialog.getListView().performItemClick(null, position, position);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(100);
    }

    static EditText field(RefundApplyViewAty apply, int id) {
        return (EditText) apply.findViewById(id);
    }
}
