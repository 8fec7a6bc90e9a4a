package com.ralnodor.youji.utils.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Description:
 * TextWatcher 空实现, so a watcher overrides only what it needs.
 */

public abstract class TextWatcherSimpleAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * afterTextChanged may edit s, but such an edit calls every watcher again, so an override that
     * edits must not repeat the edit endlessly.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
