/*
 * Tests of the evaluation screen in its two modes: action 1 writes an evaluation, and action 0
 * shows one read-only. Each test signs in and opens the screen through evaluation(), which passes
 * the order id and a fixed cover image in the init event. After a send, the result is read back
 * through the order and evaluation managers rather than from the screen.
 */
package com.ralnodor.youji.presenter.evaluation;

import static com.ralnodor.youji.presenter.commodity.DetailCommodityViewAtyTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.data.model.order.OrderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EvaluationDetailViewAtyTest extends ScreenTest {
    /**
     * Only handed to the screen in the init event; no assertion reads it.
     */
    private static final ImageModel COVER = new ImageModel("cover-1003", "6777401a4513407b");

    /** Opens the screen as the order list and the order detail do. */
    private EvaluationDetailViewAty evaluation(int action, String orderId) {
        signIn();
        return open(EvaluationDetailViewAty.class, new InitEvaluationDetailEvent(action, orderId, COVER));
    }

    @Test
    public void writesAnEvaluationOfAFinishedOrder() {
        // Write mode on a finished order that has no evaluation yet.
        EvaluationDetailViewAty screen = evaluation(1, "P100005");
        RatingBar mark = (RatingBar) screen.findViewById(R.id.rating_mark);
        EditText text = (EditText) screen.findViewById(R.id.edit_evaluation_input);
        mark.setRating(4);
        // No text, no sending.
        assertFalse(screen.findViewById(R.id.txt_float_button).isEnabled());
        text.setText("成色和描述一致，电池还行。");
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());

        click(screen.findViewById(R.id.txt_float_button));
        // Polls until the screen closes itself, which it does once the send has succeeded.
        assertTrue(eventually(screen::isFinishing));
        assertEquals("评价成功", lastToast());
        ModelAnswer<OrderModel> order = new ModelAnswer<>();
        env.orderManager.fetchOrderDetailModel(false, "P100005", order);
        // The order's originalIsComment turns 1 once it has been evaluated.
        assertEquals(1, await(order).value.originalIsComment);
        ModelAnswer<EvaluationModel> written = new ModelAnswer<>();
        env.evaluationManager.fetchEvaluationDetail(false, "P100005", written);
        assertEquals(4, await(written).value.grade);
        assertEquals("成色和描述一致，电池还行。", written.value.content);
    }

    @Test
    public void showsTheEvaluationOfAnOrderReadOnly() {
        // Read-only mode on an order that already has an evaluation; its text loads later, hence
        // the polling.
        EvaluationDetailViewAty screen = evaluation(0, "P100006");
        EditText text = (EditText) screen.findViewById(R.id.edit_evaluation_input);
        assertTrue(eventually(() -> text.getText().toString().equals("成色和描述一致，发货很快。")));
        RatingBar mark = (RatingBar) screen.findViewById(R.id.rating_mark);
        assertEquals(5, (int) mark.getRating());
        // An indicator rating bar and an edit text without a key listener together make both
        // fields read-only.
        assertTrue(mark.isIndicator());
        assertNull(text.getKeyListener());
        assertFalse(screen.findViewById(R.id.txt_float_button).isEnabled());
    }

    @Test
    public void showsTheRefusalOfAnOrderAlreadyEvaluated() {
        // Write mode on an order that is already evaluated, so the server refuses the send.
        EvaluationDetailViewAty screen = evaluation(1, "P100006");
        ((RatingBar) screen.findViewById(R.id.rating_mark)).setRating(3);
        ((EditText) screen.findViewById(R.id.edit_evaluation_input)).setText("再评一次");
        click(screen.findViewById(R.id.txt_float_button));
        assertTrue(eventually(() -> "该订单当前不能评价".equals(lastToast())));
        // After the refusal the button stays enabled and the screen stays open, so the user can
        // try again.
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());
        assertFalse(screen.isFinishing());
    }
}
