/*
 * Runs a once-per-second tick on a supplied Handler. start posts this Runnable, and each run
 * reports to every registered listener the whole seconds elapsed since the base time, then reposts
 * itself while the running flag is set. stop clears the flag and removes pending posts.
 * resetBaseTime sets the base; until it is called the base is 0, so the reported count is seconds
 * since the epoch.
 */
package com.ralnodor.youji.utils.runnable;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;

/**
 * Description:
 *   计时器
 */

public class Timer implements Runnable {

    private Handler handler;

    private long base;
    private long duration;

    private boolean flag = false;

    @NonNull
    private ArrayList<OnTimerListener> onTimerListeners = new ArrayList<>();

    public interface OnTimerListener {
        void work(long time);
    }

    /**
     * 初始化 Handler
     *
     * @param _handler
     */
    public Timer(Handler _handler) {
        this.handler = _handler;
    }

    @Override
    public void run() {
        work();
        if (flag) {
            // Reposting only while flag is true keeps the tick going; once stop clears it, a run
            // already in progress schedules no further run.
            handler.postDelayed(this, 1000);
        }
    }

    /**
     * 判断计时器是否开启
     *
     * @return
     */
    public boolean isRunning() {
        return flag;
    }

    /**
     * 启动计时器
     */
    public void start() {
        flag = true;
        handler.post(this);
    }

    /**
     * 停止计时器
     */
    public void stop() {
        flag = false;
        handler.removeCallbacks(this);
    }

    public void resetBaseTime() {
        base = System.currentTimeMillis();
    }

    public long getDurationFromBase() {
        long now = System.currentTimeMillis();
        // Integer division truncates, so 2,999 ms since the base reports 2.
        return (now - base) / 1000L;
    }

    /**
     * 定时任务
     */
    private void work() {
        duration = getDurationFromBase();
        // Listeners must not add or remove listeners from inside work, because this loop iterates
        // the list directly.
        for (OnTimerListener onTimerListener : onTimerListeners) {
            onTimerListener.work(duration);
        }
    }

    public void addTimerInterrupt(OnTimerListener onTimerListener) {
        onTimerListeners.add(onTimerListener);
    }

    public void removeTimerInterrupt(OnTimerListener onTimerListener) {
        onTimerListeners.remove(onTimerListener);
    }
}
