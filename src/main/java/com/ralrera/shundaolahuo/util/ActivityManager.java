/*
 * Keeps one app-wide list of live activities. Screens add and remove themselves, and destoryAll
 * finishes every activity still listed, then empties the list.
 */
package com.ralrera.shundaolahuo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Activity栈的管理
 */
public class ActivityManager {
    private static final ActivityManager activityManager = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityManager getActivityManager() {
        return activityManager;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有Activity
     */
    public void destoryAll() {
        // The loop walks a copy, so removeActivity calls made while activities finish cannot
        // change the list being iterated.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
