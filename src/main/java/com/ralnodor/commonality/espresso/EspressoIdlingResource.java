package com.ralnodor.commonality.espresso;

import android.support.annotation.NonNull;
import android.support.test.espresso.IdlingResource;

public class EspressoIdlingResource {

    /**
     * A single app-wide counter shared by every caller, so increments and decrements must be
     * balanced across the whole app.
     */
    @NonNull
    private static SimpleCountingIdlingResource mCountingIdlingResource = new SimpleCountingIdlingResource("GLOBAL");

    @NonNull
    public static IdlingResource getIdlingResource() {
        return mCountingIdlingResource;
    }
}
