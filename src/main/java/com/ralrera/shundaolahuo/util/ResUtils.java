/*
 * Reads strings, colours and dimensions through the application's Resources so callers need no
 * Context; BaseApplication.application must be set first. getDimension returns a pixel value
 * scaled for the screen.
 */
package com.ralrera.shundaolahuo.util;

import com.ralrera.shundaolahuo.activity.base.BaseApplication;

/**
 * Description: 获取资源文件的工具类
 */
public class ResUtils {
    public static String getString(int resId) {
        return BaseApplication.application.getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return BaseApplication.application.getResources().getColor(resId);
    }

    public static float getDimens(int resId) {
        return BaseApplication.application.getResources().getDimension(resId);
    }
}
