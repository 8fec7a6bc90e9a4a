/*
 * Resolves a target number from IntentContract to the screen class it opens, using a static table
 * that is filled once when the class loads. Callers pass a Target constant to getIntentClass and
 * receive the Class, or null for a number that has no entry. The keys are literals that mirror the
 * constants, so both files must change together whenever a screen is added or renumbered.
 */
package com.ralnodor;

import com.ralnodor.youji.presenter.about.AboutAty;
import com.ralnodor.youji.presenter.about.ProtocolServiceAty;
import com.ralnodor.youji.presenter.about.ProtocolUserAty;
import com.ralnodor.youji.presenter.address.AddressDetailViewAty;
import com.ralnodor.youji.presenter.address.AddressListViewAty;
import com.ralnodor.youji.presenter.agency.AgencyOrderListViewAty;
import com.ralnodor.youji.presenter.agency.AgencyUserListViewAty;
import com.ralnodor.youji.presenter.commodity.CommodityListViewAty;
import com.ralnodor.youji.presenter.commodity.CommodityStandardListViewAty;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.presenter.commodity.IssueListAty;
import com.ralnodor.youji.presenter.coupon.CouponTabAty;
import com.ralnodor.youji.presenter.evaluation.EvaluationDetailViewAty;
import com.ralnodor.youji.presenter.evaluation.EvaluationListAty;
import com.ralnodor.youji.presenter.express.ExpressListAty;
import com.ralnodor.youji.presenter.guide.MainActivity;
import com.ralnodor.youji.presenter.login.LoginCaptchaViewAty;
import com.ralnodor.youji.presenter.login.LoginPwdViewAty;
import com.ralnodor.youji.presenter.order.OrderDetailViewAty;
import com.ralnodor.youji.presenter.order.OrderGenerateViewAty;
import com.ralnodor.youji.presenter.order.OrderPayViewAty;
import com.ralnodor.youji.presenter.order.OrderTabAty;
import com.ralnodor.youji.presenter.refund.RefundApplyViewAty;
import com.ralnodor.youji.presenter.refund.RefundEditViewAty;
import com.ralnodor.youji.presenter.report.ReportDetailViewAty;
import com.ralnodor.youji.presenter.serach.SearchViewAty;
import com.ralnodor.youji.presenter.setting.ModifyPwdViewAty;
import com.ralnodor.youji.presenter.setting.SettingViewAty;
import com.ralnodor.youji.presenter.setting.UserInfoViewAty;
import com.ralnodor.youji.presenter.wallet.WalletListViewAty;
import com.ralnodor.youji.presenter.wallet.WalletWithdrawalViewAty;
import com.ralnodor.youji.presenter.web.WebAty;
import com.ralnodor.youji.presenter.welcome.IntroAty;

import java.util.HashMap;

public class IntentMapper {
    /**
     * HashMap rounds the requested 44 up to a table of 64 buckets. Its resize threshold of 48 (64
     * × 0.75) leaves room for the 33 entries below without resizing.
     */
    private static HashMap<Integer,Class> intentMap = new HashMap<>(44);
    static {
       // Keys 0 to 32 match IntentContract's values one for one; for example, 15 is MainActivity
       // in both. The map is written only in this static block.
       intentMap.put(0 , AboutAty.class);
	intentMap.put(1 , ProtocolServiceAty.class);
	intentMap.put(2 , ProtocolUserAty.class);
	intentMap.put(3 , AddressDetailViewAty.class);
	intentMap.put(4 , AddressListViewAty.class);
	intentMap.put(5 , AgencyOrderListViewAty.class);
	intentMap.put(6 , AgencyUserListViewAty.class);
	intentMap.put(7 , CommodityListViewAty.class);
	intentMap.put(8 , CommodityStandardListViewAty.class);
	intentMap.put(9 , DetailCommodityViewAty.class);
	intentMap.put(10 , IssueListAty.class);
	intentMap.put(11 , CouponTabAty.class);
	intentMap.put(12 , EvaluationDetailViewAty.class);
	intentMap.put(13 , EvaluationListAty.class);
	intentMap.put(14 , ExpressListAty.class);
	intentMap.put(15 , MainActivity.class);
	intentMap.put(16 , LoginCaptchaViewAty.class);
	intentMap.put(17 , LoginPwdViewAty.class);
	intentMap.put(18 , OrderDetailViewAty.class);
	intentMap.put(19 , OrderGenerateViewAty.class);
	intentMap.put(20 , OrderPayViewAty.class);
	intentMap.put(21 , OrderTabAty.class);
	intentMap.put(22 , RefundApplyViewAty.class);
	intentMap.put(23 , RefundEditViewAty.class);
	intentMap.put(24 , ReportDetailViewAty.class);
	intentMap.put(25 , SearchViewAty.class);
	intentMap.put(26 , ModifyPwdViewAty.class);
	intentMap.put(27 , SettingViewAty.class);
	intentMap.put(28 , UserInfoViewAty.class);
	intentMap.put(29 , WalletListViewAty.class);
	intentMap.put(30 , WalletWithdrawalViewAty.class);
	intentMap.put(31 , WebAty.class);
	intentMap.put(32 , IntroAty.class);
	
    }
    /**
     * The Target annotation checks the argument only in lint, so a number outside 0 to 32 still
     * reaches the map and gets null. The ternary looks up the key twice and returns the same
     * result a single get would, since no null value is ever stored.
     */
    public static Class getIntentClass(@IntentContract.Target int target){
        return intentMap.get(target) != null? intentMap.get(target):null;
    }
}
