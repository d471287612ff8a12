/*
 * Stores and reads values in the private "share_data" preferences file of
 * BaseApplication.application. put picks the typed setter from the value's runtime type, and get
 * picks the typed getter from the default's type, so a key must be read with a default of the same
 * type it was written with.
 */
package com.ralrera.shundaolahuo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrera.shundaolahuo.activity.base.BaseApplication;

/**
 * Description: SharedPreferences的工具类
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    /**
     * 保存数据(立即写入),按值的类型保存,其它类型保存为字符串
     */
    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = BaseApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type, for example a Double, is stored as its toString text, and a null
            // value is stored as a null string.
            editor.putString(key, object == null ? null : object.toString());
        }
        // commit writes synchronously on the calling thread, unlike the apply used by remove.
        editor.commit();
    }

    /**
     * 读取数据,类型由默认值决定
     */
    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = BaseApplication.application.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default also falls through to this string read.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(Context context, String key) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
