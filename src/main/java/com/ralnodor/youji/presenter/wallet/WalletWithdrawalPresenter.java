package com.ralnodor.youji.presenter.wallet;

import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitWalletWithdrawalEvent;
import com.ralnodor.youji.data.event.result.ResultWalletWithdrawSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Withdraws from the wallet to an Alipay account. The balance and the pay password state come from
 * the cached user info; amounts are kept in cents, as the server counts them.
 */
public class WalletWithdrawalPresenter extends BasePresenterEventImp<InitWalletWithdrawalEvent, WalletWithdrawalContract.View>
        implements WalletWithdrawalContract.Presenter {

    /**
     * Balance in cents from the cached user info. It is zero when unknown, so every positive
     * amount is refused.
     */
    private int maxAmount;

    /**
     * The input confirmed last, sent once the user confirms the dialog.
     */
    private String account;
    private String name;
    /**
     * Whole cents; any fraction of a cent was already dropped.
     */
    private int amount;
    private String password;

    public WalletWithdrawalPresenter(WalletWithdrawalContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitWalletWithdrawalEvent event) {
        super.onEvent(event);
        if (event != null) {
            UserInfoModel userInfoModel = envManager.getUserInfoEnvModel();
            // A missing user info or balance counts as zero.
            maxAmount = userInfoModel == null || userInfoModel.amountWallet == null ? 0 : userInfoModel.amountWallet;
            view.onInitData(maxAmount);
            // Nothing can be withdrawn without a pay password, so the user is told at once.
            if (userInfoModel == null || !Boolean.TRUE.equals(userInfoModel.isSetWalletPayPwd)) {
                view.onShowSetPayPadDialog();
            }
        }
    }

    @Override
    public void toInputChange(CharSequence account, CharSequence name, CharSequence amount, CharSequence password) {
        view.setFloatButton(!CheckUtils.isEmpty(account) && !CheckUtils.isEmpty(name)
                && !CheckUtils.isEmpty(amount) && !CheckUtils.isEmpty(password));
    }

    @Override
    public void toConfirm(String account, String name, String amount, String password) {
        BigDecimal amountCent;
        try {
            // Yuan as typed, e.g. "12.5", become 1250 cents.
            amountCent = new BigDecimal(amount.trim()).movePointRight(2);
        } catch (NumberFormatException e) {
            view.showToast(R.string.txt_wallet_withdraw_amount_error);
            return;
        }
        // Checked before truncation. With a balance of 1234, "12.345" gives 1234.5 and is refused.
        // Because maxAmount is an int, a value that passes fits in an int for intValue below.
        if (amountCent.compareTo(BigDecimal.valueOf(maxAmount)) > 0) {
            view.showToast(R.string.txt_wallet_withdraw_amount_over);
            return;
        }
        // Fractions of a cent are dropped, so 0.001 counts as nothing.
        if (amountCent.signum() <= 0 || amountCent.intValue() <= 0) {
            view.showToast(R.string.txt_wallet_withdraw_amount_error);
            return;
        }
        this.account = account;
        this.name = name;
        // Truncates, so "12.349" with a larger balance sends 1234.
        this.amount = amountCent.intValue();
        this.password = password;
        view.onShowConfirmDialog();
    }

    @Override
    public void toDialogConfirm() {
        // Disabled while the request runs to block a second submission.
        view.setFloatButton(false);
        // Sends the fields stored by the last accepted toConfirm.
        envManager.walletManager.operateWalletWithdraw(account, name, amount, password, new CallbackWithVoid() {
            @Override
            public void success() {
                // Re-enabled on both outcomes, so the button never stays off after a reply.
                view.setFloatButton(true);
                view.showToast(R.string.txt_wallet_withdraw_success);
                // The balance changed, so the cached user info is refreshed and the wallet list
                // reloads when it shows again.
                envManager.updateUserInfo(true, null);
                // Sticky, so the wallet list presenter receives it even if it subscribes later.
                eventBus.postSticky(new ResultWalletWithdrawSuccessEvent());
                view.onFinish();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.setFloatButton(true);
                view.showToast(errorMsg);
            }
        });
    }
}
