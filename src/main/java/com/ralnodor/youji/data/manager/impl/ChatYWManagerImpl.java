/*
 * Wraps the YWAPI instant-messaging SDK in a process-wide singleton that connects the app's user
 * to a fixed customer-service contact. initYWSDK initializes the SDK. When stored login info shows
 * a user who has not logged out, it also builds the YWIMKit for that user. loginYW builds the kit
 * for a given account and then logs in. Every other method reads that kit from mIMKit, and the
 * send methods, getService and logoutYW do no SDK work while it is null, so one of the two setup
 * paths must run first. Login and logout results reach the caller through CallbackWithVoid.
 */
package com.ralnodor.youji.data.manager.impl;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWMessageSender;
import com.alibaba.mobileim.utility.IMAutoLoginInfoStoreUtil;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;

import org.json.JSONObject;

@ReverseSuper
public class ChatYWManagerImpl extends BaseManager implements ChatYWManager
{
    /**
     * Created lazily by getInstance and not reassigned after that.
     */
    private static ChatYWManagerImpl instance;

    private ChatYWManagerImpl()
    {

    }

    /**
     * Takes the class lock on every call, not only the first, so two threads that call at the same
     * moment still end up sharing one instance.
     */
    public static ChatYWManagerImpl getInstance()
    {
        synchronized (ChatYWManagerImpl.class)
        {
            if (instance == null)
            {
                instance = new ChatYWManagerImpl();
            }
        }

        return instance;
    }

    /**
     * Null until initIMKit runs. Each call to initIMKit reassigns it, so a later login replaces
     * the kit built for the earlier user.
     */
    private YWIMKit mIMKit;

    @Override
    public void initYWSDK(Application application)
    {
        // A stored app key takes priority, and when none is stored the literal key is used
        // instead. In both branches YWAPI.init runs once per call.
        String appkey = IMAutoLoginInfoStoreUtil.getAppkey();
        if (TextUtils.isEmpty(appkey))
        {
            appkey = "YOUR_YW_APP_KEY";
            YWAPI.init(application, appkey);
        } else
        {
            YWAPI.init(application, appkey);
        }

        // Restores the kit only when the last session did not end in logout and the stored user id
        // is non-empty. Otherwise mIMKit stays as it was until loginYW.
        if (!IMAutoLoginInfoStoreUtil.getHasLogout())
        {
            String userid = IMAutoLoginInfoStoreUtil.getLoginUserId();
            if (!CheckUtils.isEmpty(userid))
            {
                initIMKit(userid);
            }
        }
    }

    private void initIMKit(@NonNull String userid)
    {
        // The kit and YWTrackUtil are both set up for the same user id. The empty callback
        // discards the result of the tracking setup.
        mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userid, "YOUR_YW_APP_KEY");

        YWTrackUtil.init(userid, "YOUR_YW_APP_KEY", new IWxCallback()
        {
            @Override
            public void onSuccess(Object... objects)
            {
            }

            @Override
            public void onError(int i, String s)
            {
            }

            @Override
            public void onProgress(int i)
            {
            }
        });

    }

    /**
     * Builds a new contact on every call for the same fixed service account. Both the send path
     * and getService use it, so messages and the chat screen target the same contact.
     */
    private EServiceContact getEServiceContact()
    {
        return new EServiceContact("客服账号", 0);
    }

    @Override
    public YWIMKit getIMKit()
    {
        return mIMKit;
    }

    @Override
    public void sendMarketMessageToService(String itemId)
    {
        // Wraps the item id as a goods-focus message and passes it to the shared send path.
        YWMessage message = YWMessageChannel.createGoodsFocusMessage(itemId);
        sendYWMessage(message);
    }

    /**
     * Returns without notice when there is no kit, no conversation or no sender. Because
     * sendMessage gets a null callback, no send result comes back to the caller.
     */
    private void sendYWMessage(YWMessage message)
    {
        if (mIMKit != null)
        {
            IYWConversationService service = mIMKit.getConversationService();
            YWConversation conversation = service.getConversation(getEServiceContact());
            if (conversation != null)
            {
                YWMessageSender sender = conversation.getMessageSender();
                if (sender != null)
                {
                    sender.sendMessage(message, 20, null);
                }
            }
        }
    }

    @Override
    public void sendOrderMessageToService(String orderId)
    {
        // Same path as the goods message, but the order id is wrapped as an order-focus message.
        YWMessage message = YWMessageChannel.createOrderFocusMessage(orderId);
        sendYWMessage(message);
    }

    @Override
    public void addScanTrack(String title)
    {
        // Records a track that carries only the title, with an empty second argument and no
        // callback.
        YWTrackUtil.addTrack(title, "", null);
    }

    @Override
    @Nullable
    public Intent getService(JSONObject jsonTrack)
    {
        // Stays null when there is no kit, so callers must handle a null intent.
        Intent returnIntent = null;
        if (mIMKit != null)
        {
            // The track JSON is pushed as extra info before the chat intent is built, so this
            // happens only when a kit exists. The step is skipped when CheckUtils judges the
            // object empty.
            if (!CheckUtils.isEmpty(jsonTrack))
            {
                YWTrackUtil.updateExtraInfo(jsonTrack.toString(), "透传消息", null);
            }

            returnIntent = mIMKit.getChattingActivityIntent(getEServiceContact());
        }

        return returnIntent;
    }

    @Override
    public void loginYW(@NonNull String imAccount, String imPassword, @NonNull final CallbackWithVoid callbackWithVoid)
    {
        // Rebuilds the kit for imAccount before logging in, so mIMKit switches to this account
        // even if the login then fails.
        initIMKit(imAccount);

        if (mIMKit != null)
        {
            IYWLoginService loginService = mIMKit.getLoginService();
            YWLoginParam ywLoginParam = YWLoginParam.createLoginParam(imAccount, imPassword);

            loginService.login(ywLoginParam, new IWxCallback()
            {
                @Override
                public void onSuccess(Object... objects)
                {
                    callbackWithVoid.success();
                }

                @Override
                public void onError(int i, String s)
                {
                    // SDK error code 1 maps to NOT_ACCOUNT and any other code, for example 7, maps
                    // to CONNECTION_FAILURE. The SDK message is passed through unchanged.
                    if (i == 1)
                    {
                        callbackWithVoid.failure(ErrorCode.NOT_ACCOUNT, s);
                    } else
                    {
                        callbackWithVoid.failure(ErrorCode.CONNECTION_FAILURE, s);
                    }
                }

                @Override
                public void onProgress(int i)
                {
                }
            });
        }
    }

    /**
     * With no kit, or when the stored state already says logged out, the callback gets success at
     * once.
     */
    @Override
    public void logoutYW(@Nullable final CallbackWithVoid callbackWithVoid)
    {
        if (mIMKit != null)
        {
            // The SDK logout runs only while the stored state says the user is still logged in.
            // Its outcome reaches the callback later, with any error reported as
            // CONNECTION_FAILURE.
            if (!IMAutoLoginInfoStoreUtil.getHasLogout())
            {
                mIMKit.getLoginService().logout(new IWxCallback()
                {

                    @Override
                    public void onSuccess(Object... arg0)
                    {
                        if (callbackWithVoid != null)
                        {
                            callbackWithVoid.success();
                        }
                    }

                    @Override
                    public void onProgress(int arg0)
                    {
                    }

                    @Override
                    public void onError(int arg0, String arg1)
                    {
                        if (callbackWithVoid != null)
                        {
                            callbackWithVoid.failure(ErrorCode.CONNECTION_FAILURE, arg1);
                        }
                    }
                });
            } else if (callbackWithVoid != null)
            {
                callbackWithVoid.success();
            }
        } else if (callbackWithVoid != null)
        {
            callbackWithVoid.success();
        }
    }

    public interface tractCallbackListener
    {
        void getIntent(Intent intent);
    }
}
