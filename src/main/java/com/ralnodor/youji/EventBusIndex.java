/*
 * Maps subscriber classes to prebuilt greenrobot EventBus subscriber descriptions, so the bus can
 * learn which methods handle which events without scanning each class by reflection when it
 * registers. A static block fills one shared map, keyed by subscriber class, once when the class
 * is initialized; after that the map is only read. getSubscriberInfo is the lookup the bus calls
 * for a registering class, and it returns null for classes not listed here. Every entry declares
 * main-thread delivery, priority 0, sticky handling and superclass checking, so the latest sticky
 * event of a subscribed type is handed to a presenter when it registers, even if it was posted
 * earlier.
 */
package com.ralnodor.youji;

import com.ralnodor.youji.data.event.init.InitAddressDetailEvent;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.event.init.InitAgencyUserListEvent;
import com.ralnodor.youji.data.event.init.InitCommodityStandardListEvent;
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.data.event.init.InitCouponOrderEvent;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.event.init.InitEvaluationListEvent;
import com.ralnodor.youji.data.event.init.InitExpressListEvent;
import com.ralnodor.youji.data.event.init.InitLoginCaptchaEvent;
import com.ralnodor.youji.data.event.init.InitLoginPwdEvent;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitMarketEvent;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.event.init.InitRefundApplyEvent;
import com.ralnodor.youji.data.event.init.InitRefundEditEvent;
import com.ralnodor.youji.data.event.init.InitReportDetailEvent;
import com.ralnodor.youji.data.event.init.InitSettingEvent;
import com.ralnodor.youji.data.event.init.InitUserInfoEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.data.event.init.InitWalletWithdrawalEvent;
import com.ralnodor.youji.data.event.init.InitWebEvent;
import com.ralnodor.youji.data.event.result.ResultAddressChoiceEvent;
import com.ralnodor.youji.data.event.result.ResultCouponChoiceEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.event.result.ResultOrderSuccessEvent;
import com.ralnodor.youji.data.event.result.ResultWalletWithdrawSuccessEvent;
import com.ralnodor.youji.data.event.result.ResultWechatPayEvent;
import com.ralnodor.youji.presenter.address.AddressDetailPresenter;
import com.ralnodor.youji.presenter.address.AddressListPresenter;
import com.ralnodor.youji.presenter.agency.AgencyOrderListPresenter;
import com.ralnodor.youji.presenter.agency.AgencyUserListPresenter;
import com.ralnodor.youji.presenter.commodity.CommodityListPresenter;
import com.ralnodor.youji.presenter.commodity.CommodityStandardListPresenter;
import com.ralnodor.youji.presenter.commodity.DetailCommodityPresenter;
import com.ralnodor.youji.presenter.coupon.CouponOrderPresenter;
import com.ralnodor.youji.presenter.coupon.CouponTabAty;
import com.ralnodor.youji.presenter.evaluation.EvaluationDetailPresenter;
import com.ralnodor.youji.presenter.evaluation.EvaluationListAty;
import com.ralnodor.youji.presenter.express.ExpressListAty;
import com.ralnodor.youji.presenter.login.LoginCaptchaPresenter;
import com.ralnodor.youji.presenter.login.LoginPwdPresenter;
import com.ralnodor.youji.presenter.order.OrderDetailPresenter;
import com.ralnodor.youji.presenter.order.OrderGeneratePresenter;
import com.ralnodor.youji.presenter.order.OrderPayPresenter;
import com.ralnodor.youji.presenter.order.OrderTabAty;
import com.ralnodor.youji.presenter.refund.RefundApplyPresenter;
import com.ralnodor.youji.presenter.refund.RefundEditPresenter;
import com.ralnodor.youji.presenter.report.ReportDetailPresenter;
import com.ralnodor.youji.presenter.setting.ModifyPwdPresenter;
import com.ralnodor.youji.presenter.setting.SettingPresenter;
import com.ralnodor.youji.presenter.setting.UserInfoPresenter;
import com.ralnodor.youji.presenter.wallet.WalletListPresenter;
import com.ralnodor.youji.presenter.wallet.WalletWithdrawalPresenter;
import com.ralnodor.youji.presenter.web.WebAty;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * The bus resolves each SimpleSubscriberInfo's method names against the subscriber class by name
 * and event parameter type when it asks for that class's methods. Renaming a handler or changing
 * its parameter type therefore requires the matching entry here to change as well.
 */
public class  EventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's exact Class object, so a lookup matches only a class that was
     * itself passed to putIndex.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created before any putIndex call below. The static block runs once during class
        // initialization, before getSubscriberInfo can be reached, so lookups see the fully
        // populated map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // These three handlers share the name onEvent and are told apart only by event type, so
        // each needs its own SubscriberMethodInfo. The arguments are method name, event type,
        // delivery thread, priority 0 and sticky true. The boolean passed to SimpleSubscriberInfo
        // asks the bus to also consult entries for the subscriber's superclasses.
        putIndex(new SimpleSubscriberInfo(OrderGeneratePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitOderGenerateEvent.class, ThreadMode.MAIN, 0,
                    true),
            new SubscriberMethodInfo("onEvent", ResultAddressChoiceEvent.class, ThreadMode.MAIN, 0,
                    true),
            new SubscriberMethodInfo("onEvent", ResultCouponChoiceEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(OrderTabAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitOrderEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // AddressListPresenter also handles ResultOperateSuccessEvent, further down. One post
        // reaches both when both are registered. Because the subscription is sticky, the latest
        // stickily posted instance is also handed to whichever presenter registers later.
        putIndex(new SimpleSubscriberInfo(OrderDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitOrderDetailEvent.class, ThreadMode.MAIN, 0,
                    true),
            new SubscriberMethodInfo("onEvent", ResultOperateSuccessEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(AgencyOrderListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitAgencyOrderListEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(WebAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitWebEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(WalletWithdrawalPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitWalletWithdrawalEvent.class, ThreadMode.MAIN,
                    0, true),
        }));

        putIndex(new SimpleSubscriberInfo(EvaluationDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitEvaluationDetailEvent.class, ThreadMode.MAIN,
                    0, true),
        }));

        putIndex(new SimpleSubscriberInfo(ModifyPwdPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitModificationPwdEvent.class, ThreadMode.MAIN,
                    0, true),
        }));

        putIndex(new SimpleSubscriberInfo(RefundEditPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitRefundEditEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        // If a withdrawal-success event was posted stickily before this presenter registers, the
        // presenter still receives it on registration. The bus keeps only the most recent sticky
        // instance per event type, so earlier ones are not replayed.
        putIndex(new SimpleSubscriberInfo(WalletListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitWalletListEvent.class, ThreadMode.MAIN, 0,
                    true),
            new SubscriberMethodInfo("onEvent", ResultWalletWithdrawSuccessEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(CommodityStandardListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitCommodityStandardListEvent.class, ThreadMode.MAIN,
                    0, true),
        }));

        // The pay result is subscribed sticky like every other entry. A pay event posted with
        // postSticky while this presenter is unregistered is therefore delivered once it registers
        // again.
        putIndex(new SimpleSubscriberInfo(OrderPayPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitOrderPayEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", ResultWechatPayEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(CouponTabAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitCouponEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // Dispatch goes by event type, so the order of the two entries in this array does not
        // decide which overload receives which event.
        putIndex(new SimpleSubscriberInfo(DetailCommodityPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", ResultOrderSuccessEvent.class, ThreadMode.MAIN, 0,
                    true),
            new SubscriberMethodInfo("onEvent", InitMarketDetailEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(LoginCaptchaPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitLoginCaptchaEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(LoginPwdPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitLoginPwdEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(SettingPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitSettingEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(ReportDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitReportDetailEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(UserInfoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitUserInfoEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(ExpressListAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitExpressListEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(CommodityListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitMarketEvent.class, ThreadMode.MAIN, 0, true),
        }));

        putIndex(new SimpleSubscriberInfo(AgencyUserListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitAgencyUserListEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(RefundApplyPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitRefundApplyEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(EvaluationListAty.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitEvaluationListEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        // This is the one entry whose handler is not named onEvent. The string must match the
        // onResultEvent method declared on AddressListPresenter, or resolving this subscriber's
        // methods fails.
        putIndex(new SimpleSubscriberInfo(AddressListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitAddressEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onResultEvent", ResultOperateSuccessEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        putIndex(new SimpleSubscriberInfo(AddressDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitAddressDetailEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

        // Last registration in the block. A subscriber class absent from this list gets null from
        // getSubscriberInfo.
        putIndex(new SimpleSubscriberInfo(CouponOrderPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", InitCouponOrderEvent.class, ThreadMode.MAIN, 0,
                    true),
        }));

    }

    /**
     * The key is taken from the info's own subscriber class. Putting two infos for the same class
     * keeps only the later one, because HashMap.put replaces the earlier value.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this for each class being registered and for its superclasses while it walks
     * up the hierarchy. A null return tells the bus this index has no entry; depending on how the
     * bus was built, it may then try other indexes or fall back to reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // A hit returns the instance stored during class initialization. Every registration of the
        // same class therefore shares one SubscriberInfo.
        if (info != null) {
            return info;
        } else {
            // Reached for any class never passed to putIndex, including subclasses of listed
            // classes, because the lookup uses the exact Class key.
            return null;
        }
    }
}
