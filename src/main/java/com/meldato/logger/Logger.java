/*
 * Writes debug and error messages to the Android log under one fixed tag, with each message
 * prefixed by the caller's class, method and line, which it finds by walking the current thread's
 * stack trace. Each level has its own static switch, and all of them start from the build flag.
 */
package com.meldato.logger;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

public final class Logger {

    private static boolean logEnabled_d = BuildConfig.LOGGER;
    private static boolean logEnabled_i = BuildConfig.LOGGER;
    private static boolean logEnabled_e = BuildConfig.LOGGER;

    public static void d(String msg) {
        if (logEnabled_d) {
            Log.d("YouJi", Logger.getLocation() + msg);
        }
    }

    /**
     * A single List argument is unpacked first so that it prints as its elements. For example, a
     * list of 1 and 2 gives "[1, 2]" and not "[[1, 2]]". Any other arguments go straight to
     * Arrays.toString.
     */
    public static void d(Object... msg) {
        String s;
        if (msg.length == 1 && msg[0] instanceof List) {
            Object[] objects = ((List) msg[0]).toArray();
            s = Arrays.toString(objects);
            s = Logger.getLocation() + s;
        } else {
            s = Arrays.toString(msg);
            s = Logger.getLocation() + s;
        }

        if (logEnabled_d) {

            Log.d("YouJi", s);
        }
    }

    public static void e(String msg) {

        if (logEnabled_e) {
            Log.e("YouJi", Logger.getLocation() + msg);
        }

    }

    /**
     * 返回调用日志方法处的位置，格式：[类名:方法名:行号]: 
     *
     * @return location
     */
    private static String getLocation() {
        final String logFile = Logger.class.getName();
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        boolean isRecord = false;
        // Frames are skipped until the first Logger frame, and then the rest of Logger's frames
        // are skipped. The first frame after them is the caller.
        for (StackTraceElement s : stackTraceElement) {
            try {
                if (!isRecord) {
                    if (s.getClassName().startsWith(logFile)) {
                        isRecord = true;
                    }
                    continue;
                }
                if (s.getClassName().startsWith(logFile)) {
                    continue;
                }
                // The class is loaded only to read its name. A frame whose class cannot be found
                // is skipped, and the search moves to the next frame.
                Class<?> clazz = Class.forName(s.getClassName());
                return "[" + Logger.getClassName(clazz) + ":" + s.getMethodName() + ":" + s.getLineNumber() + "]: ";
            } catch (ClassNotFoundException e) {
                continue;
            }
        }
        return "[]: ";
    }

    /**
     * 获取类名
     *
     * @param clazz Class
     * @return the class simple name, or the enclosing class name when the simple name is empty
     */
    private static String getClassName(Class<?> clazz) {
        if (clazz != null) {
            // Anonymous classes have an empty simple name, so the lookup recurses to the enclosing
            // class. A null class yields an empty string.
            return !isEmpty(clazz.getSimpleName()) ? clazz.getSimpleName() : getClassName(clazz.getEnclosingClass());
        }
        return "";
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
