/*
 * Holds process-wide state in static fields: the application instance, the selected and located
 * city, the street, the coordinates and the cached home data, plus the logged-in account in
 * AccountInfo. onCreate records the instance and loads the account from preferences.
 * initAccountInfo can run again after the stored values change, as DialogActivity does on a forced
 * logout.
 */
package com.ralrera.shundaolahuo.activity.base;

import android.app.Application;

import com.ralrera.shundaolahuo.util.SPUtils;

/**
 * Description: 全局的Application,保存登陆的账户、当前城市和定位信息
 */
public class BaseApplication extends Application {
    public static BaseApplication application;
    //当前选择的城市
    public static String currentCity;
    public static String currentCityCode;
    //定位到的城市
    public static String positionCity;
    public static String street;
    public static double lat;
    /**
     * Longitude, paired with lat; both hold 0.0 until assigned.
     */
    public static double log;
    //首页信息(json)
    public static String indexInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initAccountInfo();
    }

    /**
     * 从保存的账户读取登陆信息
     */
    public static void initAccountInfo() {
        // Each key is read with an empty-string default; before this first runs, the AccountInfo
        // fields are null.
        AccountInfo.id = (String) SPUtils.get("id", "");
        AccountInfo.account = (String) SPUtils.get("account", "");
        AccountInfo.passWord = (String) SPUtils.get("passWord", "");
        AccountInfo.token = (String) SPUtils.get("token", "");
        AccountInfo.registrionId = (String) SPUtils.get("registrionId", "");
    }

    /**
     * 登陆的账户
     */
    public static class AccountInfo {
        public static String id;
        public static String account;
        public static String passWord;
        public static String token;
        public static String registrionId;
    }
}
