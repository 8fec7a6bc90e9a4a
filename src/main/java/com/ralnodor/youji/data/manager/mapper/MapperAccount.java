/*
 * Converts account data between three forms: a server JSON object, the Account DAO entity and the
 * AccountModel. The JSON path and the DAO path fill the same seven model fields, and
 * mapperAccountDaoByModel reverses the DAO path, so a model round-trips through the DAO field for
 * field.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.dao.Account;
import com.ralnodor.youji.data.model.user.AccountModel;

import org.json.JSONObject;

public class MapperAccount {

    /**
     * Returns null when CheckUtils.isEmpty rejects the object. Otherwise missing keys fall back to
     * org.json defaults, "" for strings and 0 for the two times, so a partial response still
     * yields a model.
     */
    public static AccountModel mapperAccountModel(@NonNull JSONObject jsonAccount) {
        AccountModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonAccount)) {
            resultModel = new AccountModel();
            resultModel.id = jsonAccount.optString("id");
            resultModel.username = jsonAccount.optString("username");
            resultModel.accessToken = jsonAccount.optString("access_token");
            resultModel.refreshToken = jsonAccount.optString("refresh_token");
            resultModel.generateTime = jsonAccount.optLong("generate_time");
            resultModel.expireTime = jsonAccount.optLong("expire_time");
            resultModel.openimPwd = jsonAccount.optString("openim_password");
        }
        return resultModel;
    }

    @NonNull
    public static AccountModel mapperAccountModelByDao(@NonNull Account accountDao) {
        AccountModel resultModel = new AccountModel();
        resultModel.id = accountDao.getId();
        resultModel.username = accountDao.getUsername();
        resultModel.accessToken = accountDao.getAccessToken();
        resultModel.refreshToken = accountDao.getRefreshToken();
        resultModel.generateTime = accountDao.getGenerateTime();
        resultModel.expireTime = accountDao.getExpireTime();
        resultModel.openimPwd = accountDao.getOpenimPassword();
        return resultModel;
    }

    @NonNull
    public static Account mapperAccountDaoByModel(@NonNull AccountModel accountModel) {
        // The argument order must match the Account constructor's parameter order. Swapping two
        // values of the same type, such as the two tokens or the two times, would still compile
        // but would store them in the wrong fields.
        Account accountDao = new Account(
                accountModel.id,
                accountModel.username,
                accountModel.accessToken,
                accountModel.refreshToken,
                accountModel.generateTime,
                accountModel.expireTime,
                accountModel.openimPwd
        );
        return accountDao;
    }
}
