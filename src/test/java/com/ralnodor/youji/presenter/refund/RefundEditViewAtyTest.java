/*
 * Checks the refund edit screen, where return shipping is entered for an order under refund. The
 * screen is reached both from the order detail's refund-info row and by direct opening for an
 * order that has no refund. The first test checks the return address block and the prefilled
 * fields, and shows that save needs the company, the number and the phone filled. It then reads
 * the refund back through env.orderManager to confirm that the edits were kept and the reason left
 * as shown. The second test checks the fallback address text and the server's message when no
 * refund exists.
 */
package com.ralnodor.youji.presenter.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitRefundEditEvent;
import com.ralnodor.youji.data.model.refund.RefundModel;
import com.ralnodor.youji.presenter.order.OrderDetailViewAty;
import com.ralnodor.youji.presenter.order.OrderDetailViewAtyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefundEditViewAtyTest extends ScreenTest {

    @Test
    public void theReturnShippingIsSaved() {
        signIn();
        OrderDetailViewAty detail = open(OrderDetailViewAty.class, new InitOrderDetailEvent("P100007"));
        waitForText(content(detail), "退款信息");
        OrderDetailViewAtyTest.row(detail, "退款信息").performClick();
        RefundEditViewAty edit = openNext(detail, RefundEditViewAty.class);
        String shown = waitForText(content(edit), "优集售后中心");
        assertTrue(shown, shown.startsWith("退货信息 | 上海市浦东新区张江路88号 优集售后中心 | "));
        assertTrue(shown, shown.contains(" | 优集售后 | "));
        assertTrue(shown, shown.contains(" | 4008000000 | "));
        assertEquals("张三", field(edit, R.id.edit_refund_name).getText().toString());
        assertEquals("13800000000", field(edit, R.id.edit_refund_phone).getText().toString());
        assertEquals("商品与描述不符", field(edit, R.id.edit_refund_reason).getText().toString());
        View save = edit.findViewById(R.id.txt_float_button);
        // Save starts disabled because the express company and number are still empty.
        assertFalse(save.isEnabled());

        field(edit, R.id.edit_refund_company).setText("顺丰速运");
        field(edit, R.id.edit_refund_number).setText("SF3000000007");
        assertTrue(save.isEnabled());
        // Emptying a prefilled field such as the phone disables save again, so the prefilled
        // fields take part in the check too.
        field(edit, R.id.edit_refund_phone).setText("");
        assertFalse(save.isEnabled());
        field(edit, R.id.edit_refund_phone).setText("13900000000");
        tap(save);
        waitForText(content(detail), "退款中");
        assertTrue(edit.isFinishing());
        assertEquals("修改成功", lastToast());

        // ModelAnswer collects the manager's asynchronous result; await returns it with value
        // filled.
        ModelAnswer<RefundModel> refund = new ModelAnswer<>();
        env.orderManager.fetchRefundInfoModel(false, "P100007", refund);
        RefundModel saved = await(refund).value;
        assertEquals("顺丰速运", saved.infoModel.expressCompany);
        assertEquals("SF3000000007", saved.infoModel.expressNumber);
        assertEquals("13900000000", saved.infoModel.phone);
        // The reason was shown but never edited, so it must come back unchanged.
        assertEquals("商品与描述不符", saved.infoModel.reason);
    }

    @Test
    public void anOrderWithoutRefundShowsTheServerMessage() {
        signIn();
        RefundEditViewAty edit = open(RefundEditViewAty.class, new InitRefundEditEvent("P100004"));
        assertTrue(waitForText(content(edit), "暂无退货地址").startsWith("退货信息 | 暂无退货地址，请联系客服 | "));
        assertEquals("该订单没有退款记录", lastToast());
        // With no refund to edit, save stays disabled.
        assertFalse(edit.findViewById(R.id.txt_float_button).isEnabled());
    }

    static EditText field(RefundEditViewAty edit, int id) {
        return (EditText) edit.findViewById(id);
    }
}
