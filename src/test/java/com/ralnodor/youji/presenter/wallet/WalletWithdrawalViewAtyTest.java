/*
 * Drives the withdrawal screen for the signed-in account, whose balance of 158800 hundredths shows
 * as 1588.00. withdraw fills the four fields in FIELDS order, taps the button and returns the
 * confirm dialog's view, or null when the screen refuses before asking. balance reads the amount
 * back from the wallet manager, so each test checks the stored effect and not only the screen.
 * With these accounts, the pay password 654321 goes through and 111111 is rejected.
 */
package com.ralnodor.youji.presenter.wallet;

import static com.ralnodor.youji.presenter.wallet.WalletListViewAtyTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitWalletWithdrawalEvent;
import com.ralnodor.youji.data.event.result.ResultWalletWithdrawSuccessEvent;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletWithdrawalViewAtyTest extends ScreenTest {

    /**
     * The order must match the values array in withdraw: account, name, amount, password.
     */
    private static final int[] FIELDS = {R.id.edit_withdraw_account, R.id.edit_withdraw_name,
            R.id.edit_withdraw_amount, R.id.edit_withdraw_password};

    private WalletWithdrawalViewAty screen;

    private WalletWithdrawalViewAty openWithdrawal() {
        signIn();
        return screen = open(WalletWithdrawalViewAty.class, new InitWalletWithdrawalEvent());
    }

    /** Fills the four fields and taps the button; the confirm dialog, if any, is returned shown. */
    private View withdraw(String amount, String password) {
        String[] values = {"pay@example.com", "张三", amount, password};
        for (int i = 0; i < FIELDS.length; i++) {
            ((TextView) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
        screen.findViewById(R.id.txt_float_button).performClick();
        pump(100);
        // A null result means the screen refused the input with a toast and opened no dialog.
        return dialog(screen) == null ? null : dialog(screen).getView();
    }

    private int balance() {
        ModelAnswer<WalletInfoModel> info = new ModelAnswer<>();
        env.walletManager.fetchWallInfoModel(info);
        // amountWallet is kept in hundredths, so 158800 means 1588.00.
        return await(info).value.amountWallet;
    }

    @Test
    public void aWithdrawalLowersTheBalanceAndClosesTheScreen() {
        openWithdrawal();
        // The 12.5 entered becomes 1250 hundredths taken off the balance, as the check below it
        // shows.
        withdraw("12.5", "654321").findViewById(R.id.txt_operation_confirm).performClick();
        // Checked with eventually rather than at once, because the screen closes only after the
        // submission's answer has come.
        assertTrue(eventually(() -> screen.isFinishing()));
        assertEquals("提现申请已提交", lastToast());
        assertEquals(158800 - 1250, balance());
        // The user info, which holds the most that can be withdrawn, is fetched again.
        assertTrue(eventually(() -> env.getUserInfoEnvModel().amountWallet == 158800 - 1250));
        // The success result stays on the bus as a sticky event after this screen has closed.
        assertNotNull(EventBus.getDefault().getStickyEvent(ResultWalletWithdrawSuccessEvent.class));
    }

    @Test
    public void theButtonWaitsForAllFourFields() {
        openWithdrawal();
        View button = screen.findViewById(R.id.txt_float_button);
        for (int id : FIELDS) {
            // This is checked before each field is set, so the button is still off after three
            // fields and comes on only with the fourth.
            assertFalse(button.isEnabled());
            ((TextView) screen.findViewById(id)).setText("1");
        }
        assertTrue(button.isEnabled());
        ((TextView) screen.findViewById(R.id.edit_withdraw_name)).setText("");
        assertFalse(button.isEnabled());
    }

    @Test
    public void anAmountAboveTheBalanceOrOfNothingIsRefused() {
        openWithdrawal();
        // 1588.01 is one hundredth over the balance and is refused. 1588 exactly gets a dialog
        // further down, so the limit includes the full balance.
        assertNull(withdraw("1588.01", "654321"));
        assertEquals("提现金额不能超过钱包余额", lastToast());
        // Zero is refused with its own message, not the one about the balance.
        assertNull(withdraw("0", "654321"));
        assertEquals("请输入正确的提现金额", lastToast());
        assertNotNull(withdraw("1588", "654321"));
    }

    @Test
    public void theConfirmDialogCanBeCancelledAndAWrongPayPasswordIsShown() {
        openWithdrawal();
        View confirm = withdraw("10", "111111");
        assertEquals("申请提现 | 确定将钱包余额提现吗？ | 取消 | 确定 |", texts(confirm));
        confirm.findViewById(R.id.txt_operation_cancel).performClick();
        pump(100);
        // Cancelling removes the dialog fragment as well as hiding it, so the helper finds none.
        assertNull(dialog(screen));
        withdraw("10", "111111").findViewById(R.id.txt_operation_confirm).performClick();
        // A wrong password leaves the screen open, turns the button back on and leaves the balance
        // at 158800.
        assertTrue(eventually(() -> "支付密码错误".equals(lastToast())));
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.txt_float_button).isEnabled());
        assertEquals(158800, balance());
    }

    @Test
    public void withoutAPayPasswordTheScreenSaysSo() {
        signIn("13900000000", "abcdef");
        screen = open(WalletWithdrawalViewAty.class, new InitWalletWithdrawalEvent());
        // Without a pay password, the warning dialog shows as soon as the screen opens, before any
        // field is filled.
        assertEquals("未设置支付密码 | 使用钱包余额前，请先设置支付密码 | 取消 | 确定 |", texts(dialog(screen).getView()));
    }
}
