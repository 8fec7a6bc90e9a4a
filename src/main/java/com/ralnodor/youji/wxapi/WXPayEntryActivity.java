package com.ralnodor.youji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralnodor.youji.data.event.result.ResultWechatPayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat returns a pay result by starting this activity, whose name WeChat requires
 * (applicationId.wxapi.WXPayEntryActivity). The result goes on to OrderPayPresenter as a sticky
 * ResultWechatPayEvent, which it receives once the pay screen is in front again.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the server with each payment, so none is given here.
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // WeChat may deliver a result to an instance that is already running. setIntent keeps
        // getIntent in step with the intent being handled.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * errCode is BaseResp.ErrCode: 0 paid, -1 failed, -2 cancelled.
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are passed on; any other response just closes the activity.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The event is sticky, so a subscriber that registers later still gets it. It is
            // delivered again on each new registration until someone removes it.
            EventBus.getDefault().postSticky(new ResultWechatPayEvent(baseResp.errCode, baseResp.errStr));
        }
        // finish runs for every response, so this screen never stays open.
        finish();
    }
}
