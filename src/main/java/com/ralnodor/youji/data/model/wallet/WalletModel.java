/*
 * One wallet record: amounts, time, action text, title and income flag.
 */
package com.ralnodor.youji.data.model.wallet;

public class WalletModel {
    public int restAmount;
    public long time;
    public String action;
    public String title;
    public boolean isIncome;
    public int actionAmount;
}
