/*
 * Entry screen that decides where the user goes next. With no stored account id, it waits three
 * seconds on a background thread, then opens the login screen. With an id, it logs in again using
 * the stored phone and password. A successful login saves the user fields, the token and any
 * system config through SPUtils, reloads BaseApplication's account info and opens the main screen.
 * A failed request, a bad status or a parse error shows a blocking dialog that either closes this
 * screen or clears the stored id and goes to login.
 */
package com.ralrera.shundaolahuo.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;
import com.ralrera.shundaolahuo.bean.Login;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class LauncherActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 隐藏 status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_launcher;
    }

    @Override
    public void init() {
        String id = BaseApplication.AccountInfo.id;
        // A null or empty id means no saved login.
        if (TextUtils.isEmpty(id)) {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    try {
                        // A 3000 ms pause on a plain thread keeps the launcher visible before the
                        // switch to login.
                        Thread.sleep(3000);
                        IntentUtils.startActivity(LauncherActivity.this, LoginActivity.class);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            login();
        }
    }


    /**
     * 登陆
     */
    private void login() {
        // The push registration id is stored in the account info and also sent with the login.
        String registrionId = JPushInterface.getRegistrationID(this);
        BaseApplication.AccountInfo.registrionId = registrionId;
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("userPhone", BaseApplication.AccountInfo.account);
        param.put("passWord", BaseApplication.AccountInfo.passWord);
        param.put("userType", "1");
        param.put("loginType", "2");
        param.put("registrionId", registrionId);
        param.put("cityName", BaseApplication.currentCity);

        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/user/login", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(LauncherActivity.this, "登陆中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only request id 1 with HTTP 200 is parsed; every other outcome shows the retry
                // dialog.
                if (what == 1 && response.responseCode() == 200) {
                    parseLoginData(response.get());
                } else {
                    showLoginFailDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    showLoginFailDialog();
                }
            }

            @Override
            public void onFinish(int what) {
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    /**
     * 解析登陆接口数据
     */
    private void parseLoginData(String data) {
        try {
            // A missing data or userInfo object throws a NullPointerException, which is caught
            // below and shown as a login failure.
            Login login = JSONObject.parseObject(data, Login.class);

            //用户信息
            String id = login.data.userInfo.id;
            String account = login.data.userInfo.account;
            String userType = login.data.userInfo.userType;
            String headImg = login.data.userInfo.headImg;
            String nickName = login.data.userInfo.nickName;
            String registrionId = login.data.userInfo.registrionId;
            String sex = login.data.userInfo.sex;
            String passWord = login.data.userInfo.passWord;
            String refereeName = login.data.userInfo.refereeName;
            String token = login.data.token;


            // All values are written before BaseApplication.initAccountInfo is called below.
            SPUtils.put("id", id);
            SPUtils.put("account", account);
            SPUtils.put("userType", userType);
            SPUtils.put("headImg", headImg);
            SPUtils.put("nickName", nickName);
            SPUtils.put("registrionId", registrionId);
            SPUtils.put("sex", sex);
            SPUtils.put("passWord", passWord);
            SPUtils.put("refereeName", refereeName);
            SPUtils.put("token", token);

            //系统配置
            if (login.data.sysconfig != null) {
                SPUtils.put("serviceTel", login.data.sysconfig.serviceTel);
                SPUtils.put("mapPlaceType", login.data.sysconfig.mapPlaceType);
                SPUtils.put("feeScaleUrl", login.data.sysconfig.feeScaleUrl);
                SPUtils.put("userAgreementUrl", login.data.sysconfig.userAgreementUrl);
                SPUtils.put("zoomLevel", login.data.sysconfig.zoomLevel);
                SPUtils.put("cancelReason", login.data.sysconfig.cancelReason);
                SPUtils.put("driverNoticeContent", login.data.sysconfig.driverNoticeContent);
                SPUtils.put("driverNoticeUrl", login.data.sysconfig.driverNoticeUrl);
            }

            BaseApplication.initAccountInfo();
            IntentUtils.startActivity(LauncherActivity.this, MainActivity.class);
            // Finishing keeps the back button from returning to the launcher.
            finish();
        } catch (Exception e) {
            showLoginFailDialog();
        }
    }


    /**
     * The dialog cannot be dismissed by back or by an outside tap (set at the end), so the user
     * must pick a button.
     */
    public void showLoginFailDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("登陆失败,是否重新登陆")
                .setNeutralButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                })
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        SPUtils.remove(LauncherActivity.this, "id");
                        BaseApplication.AccountInfo.id = null;
                        IntentUtils.startActivity(LauncherActivity.this, LoginActivity.class);
                        finish();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }
}
