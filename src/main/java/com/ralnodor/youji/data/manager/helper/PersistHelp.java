package com.ralnodor.youji.data.manager.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one preferences file behind PersistManager (latest user index, introduction version).
 */
public class PersistHelp {
    private static final String PERSIST_NAME = "youji_persist";

    public static SharedPreferences getPersistInstance(Context context) {
        // Opened by name with MODE_PRIVATE, so every call gets the same file, and only this app
        // can read it.
        return context.getSharedPreferences(PERSIST_NAME, Context.MODE_PRIVATE);
    }
}
