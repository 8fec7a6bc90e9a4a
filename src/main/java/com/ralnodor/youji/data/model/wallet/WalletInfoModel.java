/*
 * Holds the pay-password flag and the wallet amount, both nullable boxed values.
 */
package com.ralnodor.youji.data.model.wallet;

public class WalletInfoModel {
    public Boolean isSetWalletPayPwd;
    public Integer amountWallet;
}
