/*
 * Opens the wallet list screen on a new InitWalletListEvent after sign-in, and checks the balance,
 * the transaction rows, paging, and both outcomes of the withdraw button. openWallet keeps the
 * screen in the wallet field and waits until a given text appears. It returns all the screen's
 * text joined by " | ", and the tests match that against regular expressions that leave the time
 * stamps open. The static dialog helper finds the dialog fragment a screen shows, and the
 * withdrawal test shares it.
 */
package com.ralnodor.youji.presenter.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.presenter.setting.ModifyPwdViewAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WalletListViewAtyTest extends ScreenTest {

    private WalletListViewAty wallet;

    private String openWallet(String until) {
        wallet = open(WalletListViewAty.class, new InitWalletListEvent());
        // android.R.id.content is the activity's content root, so the text takes in the toolbar,
        // the list and the floating button together.
        return waitForText(wallet.findViewById(android.R.id.content), until);
    }

    @Test
    public void showsTheBalanceAndTheTransactions() {
        signIn();
        String shown = openWallet("已经到底了");
        // Each row's amount carries its sign: -999.00 for the order payment, +1509.00 for the
        // refund. [-0-9: ]+ stands for each row's time stamp.
        assertTrue(shown, shown.matches("我的钱包 \\| 钱包余额 \\| ￥1588\\.00 \\| "
                + "订单支付 P100002 \\| [-0-9: ]+ \\| -999\\.00 \\| 订单退款 P100008 \\| [-0-9: ]+ \\| \\+1509\\.00 \\| "
                + "邀请收益结算 \\| [-0-9: ]+ \\| \\+1078\\.00 \\| 已经到底了 \\| 提现 \\|"));
    }

    @Test
    public void theTransactionsArePaged() {
        signIn();
        // Ten withdrawals of one yuan make 13 transactions, one more than a page.
        for (int i = 0; i < 10; i++) {
            VoidAnswer withdrawn = new VoidAnswer();
            // The amount is given as 100 in hundredths, which is the one yuan of each withdrawal.
            env.walletManager.operateWalletWithdraw("pay@example.com", "张三", 100, "654321", withdrawn);
            assertNull(await(withdrawn).msg);
        }
        String shown = openWallet("订单退款 P100008");
        // The first page stops at the refund, before the oldest row and the end marker. The 13th
        // row therefore arrives only with the next page.
        assertFalse(shown, shown.contains("邀请收益结算") || shown.contains("已经到底了"));
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.recycler_container);
        // Nudging the list is what asks for the next page here. The wait below then sees the end
        // marker appear.
        nudge(list);
        shown = waitForText(list, "已经到底了");
        // Splitting on the label gives one more piece than the number of times it occurs, hence
        // the minus one. Ten withdrawals give 11 pieces and so 10.
        assertEquals(10, shown.split("提现到支付宝").length - 1);
        assertTrue(shown, shown.matches(".*订单退款 P100008 \\| [-0-9: ]+ \\| \\+1509\\.00 \\| "
                + "邀请收益结算 \\| [-0-9: ]+ \\| \\+1078\\.00 \\| 已经到底了 \\|"));
    }

    @Test
    public void withdrawOpensTheWithdrawalAndTheListReloadsAfterIt() {
        signIn();
        openWallet("已经到底了");
        wallet.findViewById(R.id.txt_float_button).performClick();
        WalletWithdrawalViewAty withdrawal = openNext(wallet, WalletWithdrawalViewAty.class);
        ((TextView) withdrawal.findViewById(R.id.edit_withdraw_account)).setText("pay@example.com");
        ((TextView) withdrawal.findViewById(R.id.edit_withdraw_name)).setText("张三");
        ((TextView) withdrawal.findViewById(R.id.edit_withdraw_amount)).setText("10");
        ((TextView) withdrawal.findViewById(R.id.edit_withdraw_password)).setText("654321");
        withdrawal.findViewById(R.id.txt_float_button).performClick();
        pump(100);
        // The withdrawal screen asks for confirmation in a dialog before it submits.
        dialog(withdrawal).getView().findViewById(R.id.txt_operation_confirm).performClick();
        // Waiting on the list screen, not the withdrawal screen, shows that the list reloaded by
        // itself: 1588.00 minus 10 is 1578.00.
        String shown = waitForText(wallet.findViewById(android.R.id.content), "￥1578.00");
        // The new withdrawal is the first row, ahead of the older order payment.
        assertTrue(shown, shown.matches("我的钱包 \\| 钱包余额 \\| ￥1578\\.00 \\| "
                + "提现到支付宝 pay@example.com \\(张三\\) \\| [-0-9: ]+ \\| -10\\.00 \\| 订单支付 P100002 .*"));
    }

    @Test
    public void withoutAPayPasswordWithdrawLeadsToSettingOne() {
        // This second account has no pay password, and its balance shows ￥0.00.
        signIn("13900000000", "abcdef");
        openWallet("￥0.00");
        wallet.findViewById(R.id.txt_float_button).performClick();
        pump(100);
        View hint = dialog(wallet).getView();
        assertTrue(texts(hint), texts(hint).startsWith("设置支付密码 | 为了您的资金安全，请先设置支付密码"));
        assertEquals("去设置", ((TextView) hint.findViewById(R.id.txt_operation_confirm)).getText().toString());
        hint.findViewById(R.id.txt_operation_confirm).performClick();
        ModifyPwdViewAty setting = openNext(wallet, ModifyPwdViewAty.class);
        assertEquals("设置支付密码 |", texts(setting.findViewById(R.id.txt_toolbar_title)));
    }

    static DialogFragment dialog(android.support.v4.app.FragmentActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        DialogFragment shown = null;
        // Keeps the last DialogFragment in fragment-list order. It returns null when there is no
        // dialog or when getFragments returns null.
        for (Fragment fragment : fragments == null ? Collections.<Fragment>emptyList() : fragments) {
            shown = fragment instanceof DialogFragment ? (DialogFragment) fragment : shown;
        }
        return shown;
    }
}
