/*
 * Keeps small settings in the `SharedPreferences` returned by `PersistHelp`, under the keys
 * `latest_user_index` and `introduction_version`. The singleton holds the `Context` given to
 * `init`, and every other method uses it, so `init` must run first. Writes use `commit` and return
 * whether the write succeeded.
 */
package com.ralnodor.youji.data.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.data.manager.helper.PersistHelp;

@ReverseSuper()
public class PersistManagerImpl
        implements PersistManager {
    private static PersistManagerImpl instance;
    private Context context;

    private PersistManagerImpl() {
    }

    public static PersistManagerImpl getInstance() {
        synchronized (PersistManagerImpl.class) {
            if (instance == null) {
                instance = new PersistManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }


    @Override
    @Nullable
    public String getLatestUserIndex() {
        SharedPreferences sp = PersistHelp.getPersistInstance(context);
        // Returns `""` when nothing has been stored. A null passed to the setter is also stored as
        // `""`.
        String id = sp.getString("latest_user_index", "");
        return id;
    }

    @Override
    public Boolean setLatestUserIndex(@Nullable String userIndex) {
        if (userIndex == null) {
            userIndex = "";
        }
        SharedPreferences sp = PersistHelp.getPersistInstance(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("latest_user_index", userIndex);
        return editor.commit();
    }

    @Override
    public Integer getIntroVersion() {
        SharedPreferences sp = PersistHelp.getPersistInstance(context);
        int ver = 0;
        // An unset version reads as 0.
        ver = sp.getInt("introduction_version", ver);
        return ver;
    }

    @Override
    public Boolean setIntroVersion(int version) {
        // Negative values are clamped to 0, the same value an unset entry reads as.
        if (version <= 0) {
            version = 0;
        }
        SharedPreferences sp = PersistHelp.getPersistInstance(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("introduction_version", version);
        return editor.commit();
    }

    @Override
    public Boolean checkIntroVersion() {
        // The bundled resource value is compared with the stored value. For example, on first
        // launch the resource value 3 is compared with the stored 0, so the result is false until
        // `updateIntroVersion` writes 3.
        int newVer = context.getResources().getInteger(R.integer.introduction_version);
        int oldVer = this.getIntroVersion();
        return newVer == oldVer;
    }

    @Override
    public Boolean updateIntroVersion() {
        int version = context.getResources().getInteger(R.integer.introduction_version);
        return this.setIntroVersion(version);
    }

}
