/*
 * Static helpers that write messages to the Android log under one shared tag at info or error
 * level. errorObject skips null and logs the object's toString().
 */
package com.valvafen;

import android.text.format.DateFormat;
import android.util.Log;

/**
 * 输出系统信息，方便定位问题
 */
public class AppLog {
    private static final String TAG = "Valvafen";

    /**
     * 输出正常信息
     *
     * @param msg
     */
    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * 输出错误信息
     *
     * @param msg
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 输出错误Object
     *
     * @param obj
     */
    public static void errorObject(Object obj) {
        if (obj != null) {
            error(obj.toString());
        }
    }

    /**
     * 输出错误信息及异常
     *
     * @param msg
     */
    public static void errorWithException(String msg, Throwable ex) {
        Log.e(TAG, msg, ex);
    }

    /**
     * 输出Log时间
     */
    public static void infoWithTime(String tag, long time) {
        // time is epoch milliseconds. Seconds are dropped, so two calls within the same minute
        // print the same text.
        info(tag + ":" + DateFormat.format("yyyy-MM-dd kk:mm", time).toString());
    }
}
