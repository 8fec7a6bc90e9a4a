/*
 * Plain holder for the account id, tokens, boxed time values, username and openimPwd.
 */
package com.ralnodor.youji.data.model.user;

public class AccountModel {
    public String id;
    public String accessToken;
    public String refreshToken;
    public Long expireTime;
    public Long generateTime;
    public String username;
    public String openimPwd;
}
