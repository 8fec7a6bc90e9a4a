/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageSender;

/**
 * The kit of one IM account. Login stores the user and clears the logout flag, logout sets it;
 * both answer onSuccess at once. Messages sent to a contact are dropped.
 */
public class YWIMKit {
    private final String userId;

    YWIMKit(String userId) {
        this.userId = userId;
    }

    public IYWLoginService getLoginService() {
        return new IYWLoginService() {
            @Override
            public void login(YWLoginParam param, IWxCallback callback) {
                // Any password is accepted and onSuccess comes at once on the calling thread; the
                // SDK checks the account over the network and can answer onError.
                StandInSession.prefs().edit().putString(StandInSession.KEY_USER_ID, param.userId)
                        .putBoolean(StandInSession.KEY_HAS_LOGOUT, false).commit();
                callback.onSuccess();
            }

            @Override
            public void logout(IWxCallback callback) {
                StandInSession.prefs().edit().putBoolean(StandInSession.KEY_HAS_LOGOUT, true).commit();
                callback.onSuccess();
            }
        };
    }

    public IYWConversationService getConversationService() {
        return new IYWConversationService() {
            @Override
            public YWConversation getConversation(EServiceContact contact) {
                return new YWConversation() {
                    @Override
                    public YWMessageSender getMessageSender() {
                        return new YWMessageSender() {
                            @Override
                            public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        };
                    }
                };
            }
        };
    }

    /** Opens the stand-in's chat screen, which shows the contact and the signed-in account. */
    public Intent getChattingActivityIntent(EServiceContact contact) {
        return new Intent(StandInSession.application, StandInChattingActivity.class)
                .putExtra(StandInChattingActivity.EXTRA_CONTACT, contact.userId)
                .putExtra(StandInChattingActivity.EXTRA_ACCOUNT, userId);
    }
}
