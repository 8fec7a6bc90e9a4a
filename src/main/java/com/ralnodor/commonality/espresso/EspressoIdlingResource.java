/*
 * Holds one process-wide counting idling resource named "GLOBAL" and exposes it, so Espresso tests
 * can register it and wait while its count is above zero.
 */
package com.ralnodor.commonality.espresso;

import android.support.annotation.NonNull;
import androidx.test.espresso.IdlingResource;
import androidx.test.espresso.idling.CountingIdlingResource;

public class EspressoIdlingResource {

    @NonNull
    private static CountingIdlingResource mCountingIdlingResource = new CountingIdlingResource("GLOBAL");

    @NonNull
    public static IdlingResource getIdlingResource() {
        return mCountingIdlingResource;
    }
}
