/*
 * Gives each screen target an int constant from 0 to 32 and groups them under the Target IntDef.
 * Parameters annotated with Target then accept only these values when lint checks the code.
 * IntentMapper maps each number to a screen class, so a new constant needs a matching entry there
 * and in the IntDef list.
 */
package com.ralnodor;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IntentContract {
    /**
     * The values are consecutive and unique, and IntentMapper uses them as its keys. Its entries
     * repeat these numbers as literals, not by name, so renumbering here must be repeated there.
     */
    int AboutAty = 0;
	int ProtocolServiceAty = 1;
	int ProtocolUserAty = 2;
	int AddressDetailViewAty = 3;
	int AddressListViewAty = 4;
	int AgencyOrderListViewAty = 5;
	int AgencyUserListViewAty = 6;
	int CommodityListViewAty = 7;
	int CommodityStandardListViewAty = 8;
	int DetailCommodityViewAty = 9;
	int IssueListAty = 10;
	int CouponTabAty = 11;
	int EvaluationDetailViewAty = 12;
	int EvaluationListAty = 13;
	int ExpressListAty = 14;
	int MainActivity = 15;
	int LoginCaptchaViewAty = 16;
	int LoginPwdViewAty = 17;
	int OrderDetailViewAty = 18;
	int OrderGenerateViewAty = 19;
	int OrderPayViewAty = 20;
	int OrderTabAty = 21;
	int RefundApplyViewAty = 22;
	int RefundEditViewAty = 23;
	int ReportDetailViewAty = 24;
	int SearchViewAty = 25;
	int ModifyPwdViewAty = 26;
	int SettingViewAty = 27;
	int UserInfoViewAty = 28;
	int WalletListViewAty = 29;
	int WalletWithdrawalViewAty = 30;
	int WebAty = 31;
	int IntroAty = 32;

    /**
     * With source retention the check happens only in lint. Any int still compiles and can reach
     * getIntentClass.
     */
    @IntDef({
    AboutAty ,
	ProtocolServiceAty ,
	ProtocolUserAty ,
	AddressDetailViewAty ,
	AddressListViewAty ,
	AgencyOrderListViewAty ,
	AgencyUserListViewAty ,
	CommodityListViewAty ,
	CommodityStandardListViewAty ,
	DetailCommodityViewAty ,
	IssueListAty ,
	CouponTabAty ,
	EvaluationDetailViewAty ,
	EvaluationListAty ,
	ExpressListAty ,
	MainActivity ,
	LoginCaptchaViewAty ,
	LoginPwdViewAty ,
	OrderDetailViewAty ,
	OrderGenerateViewAty ,
	OrderPayViewAty ,
	OrderTabAty ,
	RefundApplyViewAty ,
	RefundEditViewAty ,
	ReportDetailViewAty ,
	SearchViewAty ,
	ModifyPwdViewAty ,
	SettingViewAty ,
	UserInfoViewAty ,
	WalletListViewAty ,
	WalletWithdrawalViewAty ,
	WebAty ,
	IntroAty
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface Target {};
}
