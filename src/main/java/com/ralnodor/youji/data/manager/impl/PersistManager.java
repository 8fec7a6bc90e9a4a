/*
 * Declares the stored device settings: the most recent user index and the introduction version,
 * with a check and an update against the app's current value.
 */
package com.ralnodor.youji.data.manager.impl;

import android.content.Context;
import android.support.annotation.Nullable;

public interface PersistManager {
    void init(Context context);

    @Nullable
    String getLatestUserIndex();

    Boolean setLatestUserIndex(@Nullable String userIndex);

    Integer getIntroVersion();

    Boolean setIntroVersion(int version);

    Boolean checkIntroVersion();

    Boolean updateIntroVersion();
}
