/*
 * Finds the class of the activity on top of the current task, which OrderReceiver uses to choose
 * between posting an event and opening a dialog.
 */
package com.ralrera.shundaolahuo.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrera.shundaolahuo.activity.base.BaseApplication;

import java.util.List;

public class StackTopNameUtils {
    //返回当前栈顶Activity的类,找不到时返回null
    public static Class getStackTopActivityClass(){
        ActivityManager manager = (ActivityManager) BaseApplication.application.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for the most recent task; an empty list makes get(0) throw, and
        // that is not caught here.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        Class clazz = null;
        try {
            // If the class cannot be loaded, null is returned, and callers comparing with == treat
            // that as no match.
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return clazz;
    }
}
