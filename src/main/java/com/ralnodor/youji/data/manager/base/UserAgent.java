package com.ralnodor.youji.data.manager.base;

/**
 * Used in {@link BaseManager#getAdditionUA(UserAgent)}
 */

public enum UserAgent {
    /**
     * Picks the last word inside the brackets of the agent prefix.
     */
    InAppBrowser,//内部浏览器
    Interface//接口
}
