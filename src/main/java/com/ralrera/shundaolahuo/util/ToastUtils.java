/*
 * Keeps one shared Toast built from the application context, so quick successive calls replace the
 * text of the toast already showing instead of queuing new ones.
 */
package com.ralrera.shundaolahuo.util;

import android.widget.Toast;

import com.ralrera.shundaolahuo.activity.base.BaseApplication;

/**
 * Description: 自定义Toast
 */
public class ToastUtils {
    private static Toast toast;

    public static void showToast(int resId) {
        // The first call creates the toast; later calls only change its text before showing it
        // again.
        if (toast == null)
            toast = Toast.makeText(BaseApplication.application, resId, Toast.LENGTH_SHORT);
        else
            toast.setText(resId);
        toast.show();
    }

    public static void showToast(String msg) {
        if (toast == null)
            toast = Toast.makeText(BaseApplication.application, msg, Toast.LENGTH_SHORT);
        else
            toast.setText(msg);
        toast.show();
    }
}
