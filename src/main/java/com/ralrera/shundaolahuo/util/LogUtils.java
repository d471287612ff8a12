/*
 * Wraps android.util.Log behind the public isDebug switch; String.valueOf turns a null message
 * into the text "null" before logging.
 */
package com.ralrera.shundaolahuo.util;

import android.util.Log;

/**
 * Description: 日志工具类
 */
public class LogUtils {
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug)
            Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug)
            Log.e(tag, String.valueOf(msg));
    }
}
