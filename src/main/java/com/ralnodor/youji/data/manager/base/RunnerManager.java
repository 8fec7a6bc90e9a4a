/*
 * Runs submitted tasks on one static cached pool, which reuses idle threads and adds new ones
 * without limit, so tasks never wait in a queue.
 */
package com.ralnodor.youji.data.manager.base;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunnerManager {
    @NonNull
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * 提交到缓存线程池当中.
     */
    public static void runInThreadPool(@NonNull Runnable runnable) {
        executorService.execute(runnable);
    }

}
