/*
 * Stand-in for the Alibaba IM SDK (OpenIM, com.alibaba.mobileim.*), which no package registry
 * serves: only the members that ChatYWManagerImpl calls. Nothing goes over the network; login and
 * logout always succeed, and the chat screen is StandInChattingActivity.
 */
package com.alibaba.mobileim;

public class YWLoginParam {
    final String userId;
    final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }
}
