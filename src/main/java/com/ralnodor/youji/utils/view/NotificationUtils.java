/*
 * Builds, but does not post, a notification that opens an activity Intent when tapped, cancels
 * itself on tap, and uses the default sound, vibration and lights. The public overload fills in
 * the app name as title and the launcher icon. getUniqueId hands out increasing ids from an atomic
 * counter that can serve as notification ids.
 */
package com.ralnodor.youji.utils.view;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;

import com.ralnodor.youji.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description:
 * 通知工具类
 */

public class NotificationUtils {
    /**
     * The counter starts at the launcher icon's resource id, so the first id returned is one above
     * it; incrementAndGet keeps ids distinct across threads.
     */
    private final static AtomicInteger c = new AtomicInteger(R.mipmap.ic_launcher);

    public static int getUniqueId() {
        return c.incrementAndGet();
    }

    /**
     * 显示Intent跳转通知
     *
     * @param context context
     * @param intent  intent
     * @param content 通知内容
     */
    public static Notification showIntentNotification(@NonNull Context context, Intent intent, String content) {
        String DefaultTitle = context.getResources().getString(R.string.app_name);
        int DefaultIcon = R.mipmap.ic_launcher;
        return showIntentNotification(context, DefaultIcon, intent, DefaultTitle, content);
    }

    /**
     * 显示Intent跳转通知
     *
     * @param context context
     * @param icon    图标
     * @param intent  intent
     * @param title   标题
     * @param content 通知内容
     */
    private static Notification showIntentNotification(Context context, int icon, Intent intent, String title, String content) {
        // Intents that differ only in their extras share one PendingIntent under request code 0,
        // and FLAG_UPDATE_CURRENT replaces its extras with those of the newest Intent.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setContentIntent(pIntent)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);

        return mBuilder.build();
    }
}
