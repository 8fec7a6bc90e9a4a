/*
 * Stores account, user, help-issue and search-history rows through the DAO session that DaoHelper
 * provides, using the Mapper classes to convert between app models and DAO entities. daoHelper is
 * assigned only in init, so init must run before any other method. fetchUserHistory queries on the
 * RunnerManager thread pool and posts its result through the inherited handler, while every other
 * method works synchronously on the calling thread. Search-history rows are grouped by user id,
 * and an empty id is folded into the shared EMPTY_USER key.
 */
package com.ralnodor.youji.data.manager.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.ErrorCode;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.dao.Account;
import com.ralnodor.youji.data.dao.AccountDao;
import com.ralnodor.youji.data.dao.Issue;
import com.ralnodor.youji.data.dao.IssueDao;
import com.ralnodor.youji.data.dao.Search;
import com.ralnodor.youji.data.dao.SearchDao;
import com.ralnodor.youji.data.dao.User;
import com.ralnodor.youji.data.dao.UserDao;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.RunnerManager;
import com.ralnodor.youji.data.manager.helper.DaoHelper;
import com.ralnodor.youji.data.manager.mapper.MapperAccount;
import com.ralnodor.youji.data.manager.mapper.MapperResource;
import com.ralnodor.youji.data.manager.mapper.MapperUser;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;
import com.ralnodor.youji.data.model.user.AccountModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ReverseSuper
public class DBManagerImpl extends BaseManager implements DBManager
{
    private static DBManagerImpl instance;

    /**
     * Null until init runs, and every other method dereferences it.
     */
    private DaoHelper daoHelper;

    private DBManagerImpl()
    {

    }

    public static DBManagerImpl getInstance()
    {
        synchronized (DBManagerImpl.class)
        {
            if (instance == null)
            {
                instance = new DBManagerImpl();
            }
        }

        return instance;
    }

    @Override
    public void init(Context context)
    {
        daoHelper = DaoHelper.getInstance();
        daoHelper.init(context);
    }

    @Override
    public Boolean saveOrUpdateAccount(@NonNull AccountModel accountModel)
    {
        // insertOrReplace overwrites any row that has the same key, so saving the same account
        // twice leaves one row. The method returns true in every case.
        Account account = MapperAccount.mapperAccountDaoByModel(accountModel);
        daoHelper.getDaoSession().getAccountDao().insertOrReplace(account);
        return true;
    }

    @Override
    public Boolean saveOrUpdateUserInfo(@NonNull UserInfoModel userInfoModel)
    {
        User user = MapperUser.mapperUserDaoByModel(userInfoModel);

        UserDao userDao = daoHelper.getDaoSession().getUserDao();
        userDao.insertOrReplace(user);

        return true;
    }

    @Override
    public Boolean saveOrUpdateIssueModels(@NonNull List<IssueHelpModel> issueHelpModels)
    {
        // Every model is mapped before the table is touched, so an exception during mapping leaves
        // the old issues in place.
        List<Issue> issues = new ArrayList<>(issueHelpModels.size());
        for (IssueHelpModel issueHelpModel : issueHelpModels)
        {
            issues.add(MapperResource.mapperIssueDaoToModel(issueHelpModel));
        }

        IssueDao issueDao = daoHelper.getDaoSession().getIssueDao();
        // Because the whole table is wiped first, the stored issues afterwards are exactly the
        // given list, and an empty list leaves the table empty.
        issueDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();//清空数据

        issueDao.insertOrReplaceInTx(issues);//插入新数据

        return true;
    }

    @Override
    @Nullable
    public AccountModel fetchAccountModel(String index)
    {
        AccountModel accountModel = null;

        if (!CheckUtils.isEmpty(index))
        {
            AccountDao accountDao = daoHelper.getDaoSession().getAccountDao();
            List<Account> accounts = accountDao.queryBuilder().where(AccountDao.Properties.Id.eq(index)).list();
            // A model is returned only when exactly one row matches. Zero or several matches, or
            // an empty index, give null.
            if (!CheckUtils.isEmpty(accounts) && accounts.size() == 1)
            {
                accountModel = MapperAccount.mapperAccountModelByDao(accounts.get(0));
            }
        }

        return accountModel;
    }

    @Override
    @Nullable
    public UserInfoModel fetchUserInfoModel(String index)
    {
        UserInfoModel userInfoModel = null;

        if (!CheckUtils.isEmpty(index))
        {
            UserDao userDao = daoHelper.getDaoSession().getUserDao();
            // Matches on UserId, not on the row id. As with accounts, anything other than one
            // matching row gives null.
            List<User> users = userDao.queryBuilder().where(UserDao.Properties.UserId.eq(index)).list();
            if (!CheckUtils.isEmpty(users) && users.size() == 1)
            {
                userInfoModel = MapperUser.mapperUserInfoModelByDao(users.get(0));
            }
        }

        return userInfoModel;
    }

    @Override
    public List<IssueHelpModel> fetchIssueHelpModels()
    {
        List<IssueHelpModel> issueHelpModels;

        IssueDao issueDao = daoHelper.getDaoSession().getIssueDao();
        // An empty table returns Collections.emptyList(), which is immutable, so callers must not
        // add to the result.
        List<Issue> issues = issueDao.queryBuilder().list();
        if (!CheckUtils.isEmpty(issues))
        {
            issueHelpModels = new ArrayList<>(issues.size());
            for (Issue issue : issues)
            {
                issueHelpModels.add(new IssueHelpModel(issue));
            }
        } else
        {
            issueHelpModels = Collections.emptyList();
        }

        return issueHelpModels;
    }

    @Override
    public Boolean clearUserInfo(String index)
    {//清除UserInfo数据
        // Deletes every user row with this UserId and returns true even when no row matched.
        daoHelper.getDaoSession().getUserDao().queryBuilder().where(UserDao.Properties.UserId.eq(index)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public Boolean clearAccount(String index)
    {//清除Account数据
        daoHelper.getDaoSession().getAccountDao().queryBuilder().where(AccountDao.Properties.Id.eq(index)).buildDelete().executeDeleteWithoutDetachingEntities();
        return true;
    }

    @Override
    public void fetchUserHistory(final String userId, final int pages, final int perpage, @NonNull final CallbackWithList<String> callbackWithList)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Paging falls back as in the network fetches. For example, page 3 with 10 per
                // page skips (3-1)*10 = 20 rows and returns rows 21 to 30, newest Date first.
                int newPage = pages;
                if (newPage <= 0)
                {
                    newPage = 1;
                }

                int newPerpage = perpage;
                if (newPerpage <= 0)
                {
                    newPerpage = 30;
                }

                // An empty user id reads the shared EMPTY_USER history, the same key the write
                // methods use.
                String fUserid = userId;
                if (CheckUtils.isEmpty(fUserid))
                {
                    fUserid = "EMPTY_USER";
                }

                boolean isFirstPage = newPage == 1;

                SearchDao searchDao = daoHelper.getDaoSession().getSearchDao();
                List<Search> searches = searchDao
                        .queryBuilder()
                        .where(SearchDao.Properties.UserId.eq(fUserid))
                        .orderDesc(SearchDao.Properties.Date)
                        .offset((newPage - 1) * newPerpage)
                        .limit(newPerpage).list();

                // No rows on page 1 gives EMPTY_DATA and no rows on a later page gives
                // END_OF_DATA, so the caller can tell an empty history apart from paging past its
                // end.
                if (CheckUtils.isEmpty(searches))
                {
                    if (isFirstPage)
                    {
                        failure(ErrorCode.EMPTY_DATA, "数据为空");
                    } else
                    {
                        failure(ErrorCode.END_OF_DATA, "已经到底了");
                    }
                } else
                {
                    ArrayList<String> searchHistorys = new ArrayList<>(searches.size());
                    for (Search search : searches)
                    {
                        searchHistorys.add(search.getContent());
                    }

                    success(searchHistorys);
                }
            }

            // Both helpers post to handler, so the callback runs on the handler's thread and not
            // on the pool thread that ran the query.
            private void success(final ArrayList<String> arrayList)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callbackWithList.success(arrayList);
                    }
                });
            }

            private void failure(final int code, final String msg)
            {
                handler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        callbackWithList.failure(code, msg);
                    }
                });
            }
        };

        // Returns at once, and the query and the callback both happen later.
        RunnerManager.runInThreadPool(runnable);
    }

    @Override
    public Boolean saveOrUpdateSearchHistory(String userId, @NonNull String keyword)
    {
        // A keyword that is empty, or empty after trimming such as "   ", returns false and
        // nothing is written.
        if (CheckUtils.isEmpty(keyword))
        {
            return false;
        }

        keyword = keyword.trim();
        if (CheckUtils.isEmpty(keyword))
        {
            return false;
        }

        if (CheckUtils.isEmpty(userId))
        {
            userId = "EMPTY_USER";
        }

        SearchDao searchDao = daoHelper.getDaoSession().getSearchDao();
        // Deleting any row with the same user and trimmed keyword before inserting keeps one entry
        // per keyword. Together with the new timestamp, this moves a repeated search to the top of
        // fetchUserHistory's newest-first order.
        searchDao
                .queryBuilder()
                .where(SearchDao.Properties.UserId.eq(userId), SearchDao.Properties.Content.eq(keyword))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        long time = System.currentTimeMillis();
        Search search = new Search(userId, keyword, time);
        searchDao.insertOrReplace(search);

        return true;
    }

    @Override
    public Boolean removeAllSearchHistory(String userId)
    {
        // An empty id clears only the shared EMPTY_USER history, not the history of every user.
        if (CheckUtils.isEmpty(userId))
        {
            userId = "EMPTY_USER";
        }

        SearchDao searchDao = daoHelper.getDaoSession().getSearchDao();
        searchDao
                .queryBuilder()
                .where(SearchDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        return true;
    }
}
