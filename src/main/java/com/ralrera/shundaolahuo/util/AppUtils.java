/*
 * Reads the app's own versionCode from the package manager, returning 0 if the package info for
 * its own name cannot be found.
 */
package com.ralrera.shundaolahuo.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Description: 应用信息的工具类
 */
public class AppUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
