/*
 * Holds one process-wide set of data managers together with the signed-in session, and serves
 * access tokens to BaseManager once init has run. init reads the latest user index from
 * PersistManager and loads that account and user from DBManager. initLogin and logout write and
 * clear that same store and index. getAccessToken refreshes an expired account through
 * AccountManager and records its outcome in code and msg, which getCode and getMsg return.
 * accountLock ties logout's clearing to the storing of a refreshed account, so a refresh that
 * finishes after logout cannot restore the account.
 */
package com.ralnodor.youji.data.manager.runtime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.youji.data.manager.base.AccessTokenManager;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.ConstantData;
import com.ralnodor.youji.data.manager.impl.AccountManager;
import com.ralnodor.youji.data.manager.impl.AccountManagerImpl;
import com.ralnodor.youji.data.manager.impl.AddressManager;
import com.ralnodor.youji.data.manager.impl.AddressManagerImpl;
import com.ralnodor.youji.data.manager.impl.AgencyManager;
import com.ralnodor.youji.data.manager.impl.AgencyManagerImpl;
import com.ralnodor.youji.data.manager.impl.ChatYWManager;
import com.ralnodor.youji.data.manager.impl.ChatYWManagerImpl;
import com.ralnodor.youji.data.manager.impl.CouponManager;
import com.ralnodor.youji.data.manager.impl.CouponManagerImpl;
import com.ralnodor.youji.data.manager.impl.DBManager;
import com.ralnodor.youji.data.manager.impl.DBManagerImpl;
import com.ralnodor.youji.data.manager.impl.EvaluationManager;
import com.ralnodor.youji.data.manager.impl.EvaluationManagerImpl;
import com.ralnodor.youji.data.manager.impl.FileManager;
import com.ralnodor.youji.data.manager.impl.FileManagerImpl;
import com.ralnodor.youji.data.manager.impl.MarketManager;
import com.ralnodor.youji.data.manager.impl.MarketManagerImpl;
import com.ralnodor.youji.data.manager.impl.OrderManager;
import com.ralnodor.youji.data.manager.impl.OrderManagerImpl;
import com.ralnodor.youji.data.manager.impl.PayManager;
import com.ralnodor.youji.data.manager.impl.PayManagerImpl;
import com.ralnodor.youji.data.manager.impl.PersistManager;
import com.ralnodor.youji.data.manager.impl.PersistManagerImpl;
import com.ralnodor.youji.data.manager.impl.ResourceManager;
import com.ralnodor.youji.data.manager.impl.ResourceManagerImpl;
import com.ralnodor.youji.data.manager.impl.WalletManager;
import com.ralnodor.youji.data.manager.impl.WalletManagerImpl;
import com.ralnodor.youji.data.manager.mapper.MapperChat;
import com.ralnodor.youji.data.manager.tools.ToolsToken;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import java.util.List;

/**
 * The runtime the screens reach: the managers, the signed-in account and user (stored under
 * PersistManager's latest user index), the app context and a main-thread handler. It is the
 * AccessTokenManager of every request, refreshing an expired token before handing it out.
 */
public class EnvManager implements AccessTokenManager {

    /**
     * Built by the first getInstance call and kept for the life of the process.
     */
    private static EnvManager instance;

    /**
     * Each manager is fetched once, when getInstance first builds this object. They are public and
     * final, so screens call them directly, as ExpressListAty does with orderManager.
     */
    public final AccountManager accountManager = AccountManagerImpl.getInstance();
    public final AddressManager addressManager = AddressManagerImpl.getInstance();
    public final AgencyManager agencyManager = AgencyManagerImpl.getInstance();
    public final ChatYWManager chatYWManager = ChatYWManagerImpl.getInstance();
    public final CouponManager couponManager = CouponManagerImpl.getInstance();
    public final DBManager dbManager = DBManagerImpl.getInstance();
    public final EvaluationManager evaluationManager = EvaluationManagerImpl.getInstance();
    public final FileManager fileManager = FileManagerImpl.getInstance();
    public final MarketManager marketManager = MarketManagerImpl.getInstance();
    public final OrderManager orderManager = OrderManagerImpl.getInstance();
    public final PayManager payManager = PayManagerImpl.getInstance();
    public final ResourceManager resourceManager = ResourceManagerImpl.getInstance();
    public final WalletManager walletManager = WalletManagerImpl.getInstance();
    public final PersistManager persistManager = PersistManagerImpl.getInstance();

    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until init runs.
     */
    private Context context;

    /** Read on the pool threads of the runners, written on the main thread. */
    private volatile AccountModel accountModel;
    /**
     * Volatile like accountModel; getUserId copies it to a local first, so the null check and the
     * read see the same object.
     */
    private volatile UserInfoModel userInfoModel;

    /** Guards clearing the account against storing a refreshed one. */
    private final Object accountLock = new Object();

    /**
     * Outcome of the latest getAccessToken call; it starts as not logged in. msg is written only
     * by tokenFailure, so a success changes code alone.
     */
    private int code = ErrorCode.NOT_LOGIN_IN;
    private String msg = ConstantData.Not_Login;

    private EnvManager() {
    }

    /**
     * Takes the class lock on every call; only the first call creates the instance.
     */
    public static EnvManager getInstance() {
        synchronized (EnvManager.class) {
            if (instance == null) {
                instance = new EnvManager();
            }
        }
        return instance;
    }

    /**
     * Loads the stored account and user of the latest index and becomes the token source of the
     * managers; PersistManager and DBManager must be initialised first.
     */
    public void init(Context context) {
        this.context = context;
        // A logout leaves this index null; the fetches below read whatever is stored under it.
        String index = persistManager.getLatestUserIndex();
        accountModel = dbManager.fetchAccountModel(index);
        userInfoModel = dbManager.fetchUserInfoModel(index);
        // Registered last, so the first token request already sees the loaded account.
        BaseManager.setAccessTokenManager(this);
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    @Nullable
    public String getUserId() {
        UserInfoModel model = userInfoModel;
        return model == null ? null : model.userId;
    }

    @Nullable
    public UserInfoModel getUserInfoEnvModel() {
        return userInfoModel;
    }

    public boolean isEmptyAccount() {
        return accountModel == null;
    }

    public boolean isEmptyUserModel() {
        return userInfoModel == null;
    }

    /**
     * Stores the account and makes it the latest, then fetches and stores its user and signs in to
     * chat; the callback answers after chat has.
     */
    public void initLogin(@NonNull final AccountModel account, @NonNull final CallbackWithVoid callback) {
        // The account is stored, made the latest and kept before the user fetch, so any token that
        // fetch asks for comes from this account.
        dbManager.saveOrUpdateAccount(account);
        persistManager.setLatestUserIndex(account.id);
        accountModel = account;
        updateUserInfo(true, new CallbackWithModel<UserInfoModel>() {
            @Override
            public void success(UserInfoModel model) {
                // Chat sign-in uses an id mapped from account.id plus openimPwd, and the caller's
                // callback is passed straight on. If the user fetch fails, chat is never tried,
                // but the account stays stored and latest.
                chatYWManager.loginYW(MapperChat.mapperOpenImAccountByUserId(account.id), account.openimPwd, callback);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                callback.failure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Clears the stored account and user at once, then signs out of chat, which answers the
     * callback.
     */
    public void logout(@NonNull CallbackWithVoid callback) {
        // Under accountLock, so getAccessToken cannot store a refreshed account in the middle of
        // this clearing.
        synchronized (accountLock) {
            String index = persistManager.getLatestUserIndex();
            // The stored rows are cleared by the old index before that index is set to null.
            dbManager.clearAccount(index);
            dbManager.clearUserInfo(index);
            persistManager.setLatestUserIndex(null);
            accountModel = null;
            userInfoModel = null;
        }
        // Called outside the lock and after the local clearing, so the local session is already
        // gone whatever chat answers.
        chatYWManager.logoutYW(callback);
    }

    /**
     * Fetches the signed-in user and keeps it; with isSave it is stored too.
     */
    public void updateUserInfo(final boolean isSave, @Nullable final CallbackWithModel<UserInfoModel> callback) {
        // On failure the kept user stays as it was, and only the callback, when given, hears the
        // error.
        accountManager.fetchUserInfoModel(new CallbackWithModel<UserInfoModel>() {
            @Override
            public void success(UserInfoModel model) {
                if (isSave) {
                    // With isSave false the user changes only in memory, and the next init reloads
                    // the stored one.
                    dbManager.saveOrUpdateUserInfo(model);
                }
                userInfoModel = model;
                if (callback != null) {
                    callback.success(model);
                }
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.failure(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Marks the pay password of the kept user as set, after it was set on the server.
     */
    public void updateUserInfoWalletPwd() {
        // Changes the kept model in place and stores it; no request is made here, and nothing
        // happens without a kept user.
        UserInfoModel model = userInfoModel;
        if (model != null) {
            model.isSetWalletPayPwd = true;
            dbManager.saveOrUpdateUserInfo(model);
        }
    }

    public List<IssueHelpModel> getIssueEnvList() {
        // Read from the database on each call, so it reflects the last updateIssueList that saved.
        return dbManager.fetchIssueHelpModels();
    }

    /**
     * Fetches the help issues; with isSave they replace the stored ones that getIssueEnvList reads.
     */
    public void updateIssueList(final boolean isSave, final CallbackWithList<IssueHelpModel> callback) {
        // Unlike updateUserInfo, callback is used without a null check, so callers must pass one.
        resourceManager.fetchIssueHelpModelList(new CallbackWithList<IssueHelpModel>() {
            @Override
            public void success(List<IssueHelpModel> result, Object... extra) {
                if (isSave) {
                    dbManager.saveOrUpdateIssueModels(result);
                }
                // The extra values from the fetch are passed on unchanged.
                callback.success(result, extra);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                callback.failure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Runs on the runners' pool threads; one at a time, so an expired token is refreshed once.
     */
    @Nullable
    @Override
    public synchronized String getAccessToken() {
        // A local snapshot of the volatile field, so a concurrent logout cannot null it between
        // the checks below.
        AccountModel account = accountModel;
        if (account == null) {
            return tokenFailure(ErrorCode.NOT_LOGIN_IN, ConstantData.Not_Login);
        }
        if (!ToolsToken.checkToken(account)) {
            AccountModel expired = account;
            // The refresh runs on this thread while the monitor is held, so other token requests
            // wait for it.
            account = accountManager.refreshAccountModel(account.refreshToken);
            // A failed refresh reports not logged in but leaves the stored account as it is.
            if (account == null) {
                return tokenFailure(ErrorCode.NOT_LOGIN_IN, ConstantData.Not_Login);
            }
            synchronized (accountLock) {
                // Checked by identity: if logout cleared the account or initLogin replaced it
                // during the refresh, the refreshed account is dropped and no token is returned.
                if (accountModel != expired) {
                    return tokenFailure(ErrorCode.NOT_LOGIN_IN, ConstantData.Not_Login);
                }
                dbManager.saveOrUpdateAccount(account);
                accountModel = account;
            }
        }
        code = ErrorCode.SUCCESS;
        return account.accessToken;
    }

    @Nullable
    private String tokenFailure(int code, String msg) {
        this.code = code;
        this.msg = msg;
        return null;
    }

    @Override
    public synchronized int getCode() {
        return code;
    }

    @Override
    public synchronized String getMsg() {
        return msg;
    }
}
