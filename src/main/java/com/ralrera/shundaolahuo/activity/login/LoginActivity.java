/*
 * Runs phone number plus SMS code sign-in. On init, a stored account id sends the user straight to
 * MainActivity. Otherwise the screen links the terms text, asks for location permission and
 * requests location fixes until one yields a city, which login requires. Requesting a code posts
 * the phone number and, on a success code, starts a one-second Handler countdown on the code
 * button. Login posts phone, code, push registration id and city, then saves the returned user and
 * config values through SPUtils, refreshes the account info and opens MainActivity.
 */
package com.ralrera.shundaolahuo.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.weeboos.permissionlib.PermissionRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.UrlActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.bean.Login;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.LogUtils;
import com.ralrera.shundaolahuo.util.NetworkUtil;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.SpanTvUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements AMapLocationListener {

    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.i_tel)
    EditText iTel;
    @BindView(R.id.i_code)
    EditText iCode;
    @BindView(R.id.load_code)
    TextView loadCode;
    @BindView(R.id.expain)
    TextView expain;
    private AMapLocationClient mLocationClient;

    /**
     * Seconds left on the code button; 60 while idle, put back to 60 by setDefaule.
     */
    int num = 60;

    /**
     * Countdown driver: each message 0 takes one second off num and schedules the next tick.
     * Traced: the tap shows 60s, the first tick 59s, and when a tick finds num at 1 it calls
     * setDefaule instead of rescheduling. The label therefore runs 60s down to 1s and the button
     * is enabled again after about sixty seconds.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (num <= 1) {
                    setDefaule();
                } else {
                    num--;
                    loadCode.setText(num + "s");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content view is set, so the no-title and
        // fullscreen flags are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        // A non-empty account id means an earlier login was stored, so this screen is skipped;
        // finish takes it off the back stack.
        if (!TextUtils.isEmpty(BaseApplication.AccountInfo.id)) {
            IntentUtils.startActivity(this, MainActivity.class);
            finish();
        } else {
            // Makes characters 7 to 15 of the use_expain text clickable. The URL is read from
            // SPUtils, where parseData saves it after a login; while it is empty the tap does
            // nothing.
            SpanTvUtils.instance.setSpanTv(expain, R.string.use_expain, 7, 15, new View
                    .OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userAgreementUrl = (String) SPUtils.get("userAgreementUrl", "");
                    if (!TextUtils.isEmpty(userAgreementUrl)) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("url", userAgreementUrl);
                        params.put("title", "服务条款");
                        IntentUtils.startActivity(LoginActivity.this, UrlActivity.class, params);
                    }
                }
            });

            // Location is requested only after both fine and coarse location are granted; a denial
            // only shows a toast, and login stays blocked until BaseApplication.currentCity holds
            // a city.
            request.requestPermission(new PermissionRequest.PermissionListener() {
                @Override
                public void permissionGranted() {
                    initLocation();
                }

                @Override
                public void permissionDenied(ArrayList<String> deniedPermissions) {
                    ToastUtils.showToast("授权失败");
                }

                @Override
                public void permissionNeverAsk(ArrayList<String> deniedPermissions) {
                    ToastUtils.showToast("授权失败");
                }
            }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        }
    }

    private void initLocation() {
        // The client is built once and reused, so a later call to initLocation only restarts
        // updates with the same options.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //声明定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否需要显示地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否单次定位
            mLocationOption.setOnceLocation(false);
            //设置是否开启WIFI扫描
            mLocationOption.setWifiScan(true);
            //设置是否使用模拟位置 false 不使用
            mLocationOption.setMockEnable(false);
            //设置定位间隔
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Because single-shot mode is off, fixes repeat every 2000 ms until onLocationChanged
        // stops the client after the first successful one.
        mLocationClient.startLocation();
    }

    @OnClick({R.id.login, R.id.load_code})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.login:
                login();
                break;
            case R.id.load_code:
                getCode();
                break;
        }
    }

    private void getCode() {
        String sTel = iTel.getText().toString().trim();
        if (TextUtils.isEmpty(sTel)) {
            ToastUtils.showToast("请输入手机号");
        } else {
            // The button is disabled and shows 60s before the request is sent, so a second tap
            // cannot post again; the countdown itself starts only after parseCodeData sees code 1,
            // and the failure paths call setDefaule to enable the button again.
            loadCode.setEnabled(false);
            loadCode.setText(num + "s");
            Map<String, Object> param = new HashMap<>();
            param.put("userPhone", sTel);
            // Request id 1 is checked in onSucceed and onFailed, so a callback carrying another
            // what value changes nothing there.
            HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/send/checkcode", param, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    MProgressDialog.showProgress(LoginActivity.this, "验证码获取中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Any HTTP status other than 200 counts as failure, even when a body arrives.
                    if (what == 1 && response.responseCode() == 200) {
                        parseCodeData(response.get());

                    } else {
                        setDefaule();
                        ToastUtils.showToast("获取验证码失败");
                        LogUtils.i(TAG, String.valueOf(response.responseCode()));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (what == 1) {
                        ToastUtils.showToast("获取验证码失败");
                        LogUtils.e(TAG, response.getException().getMessage());
                        setDefaule();
                    }

                }

                @Override
                public void onFinish(int what) {
                    // onFinish follows either outcome, so the progress dialog is dismissed in one
                    // place.
                    if (MProgressDialog.isShowing()) {
                        MProgressDialog.dismissProgress();
                    }
                }
            });
        }
    }

    /**
     * Puts the code button back in its idle state: counter at 60, button enabled, prompt text
     * shown.
     */
    public void setDefaule() {
        num = 60;
        handler.removeCallbacksAndMessages(num);
        loadCode.setEnabled(true);
        loadCode.setText("点击获取验证码");
    }

    private void parseCodeData(String data) {
        try {
            // A null parse result, a code other than 1, or a parse exception each reset the
            // button; only code 1 starts the countdown, whose first tick comes one second later.
            Result result = JSONObject.parseObject(data, Result.class);
            if (result != null && result.code == 1) {
                handler.sendEmptyMessageDelayed(0, 1000);
                ToastUtils.showToast("验证码发送成功");
            } else {
                setDefaule();
                ToastUtils.showToast("获取验证码失败");
            }

        } catch (Exception e) {
            setDefaule();
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void login() {
        // Checks run in the order network, located city, phone, code; the first one that fails
        // shows its toast and nothing is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(R.string.please_check_your_network);
            return;
        }
        if (TextUtils.isEmpty(BaseApplication.currentCity)) {
            ToastUtils.showToast("未获取到当前位置,请等待定位");
            return;
        }
        String sTel = iTel.getText().toString().trim();
        if (TextUtils.isEmpty(sTel)) {
            ToastUtils.showToast("请输入手机号");
        } else {
            String sCode = iCode.getText().toString().trim();
            if (TextUtils.isEmpty(sCode)) {
                ToastUtils.showToast("请输入验证码");
            } else {
                // The push registration id is put on AccountInfo as well as in the request, so it
                // is set even before the reply arrives.
                String registrionId = JPushInterface.getRegistrationID(this);
                BaseApplication.AccountInfo.registrionId = registrionId;
                Map<String, Object> param = new HashMap<>();
                param.put("checkCode", sCode);
                param.put("userPhone", sTel);
                param.put("userType", "1");
                param.put("loginType", "1");
                param.put("registrionId", registrionId);
                param.put("cityName", BaseApplication.currentCity);
                HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/user/login", param, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        MProgressDialog.showProgress(LoginActivity.this, "登陆中");
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (what == 1 && response.responseCode() == 200) {
                            parseData(response.get());
                        } else {
                            ToastUtils.showToast(R.string.login_fail);
                            LogUtils.i(TAG, String.valueOf(response.responseCode()));
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        if (what == 1) {
                            ToastUtils.showToast(R.string.login_fail);
                            LogUtils.e(TAG, response.getException().getMessage());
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
        }
    }

    private void parseData(String data) {
        try {
            Login login = JSONObject.parseObject(data, Login.class);
            // The server message is shown for any reply that parses. Only code 1 with both data
            // and userInfo present saves the account and leaves the screen; any other parsed reply
            // keeps the user here.
            if (login != null) {
                ToastUtils.showToast(login.message);
                if (login.code == 1 && login.data != null && login.data.userInfo != null) {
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
                    // The user fields and token are written before BaseApplication.initAccountInfo
                    // runs below.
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
                    // Config keys are written only when sysconfig is present; otherwise values
                    // saved earlier stay as they were.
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
                    HashMap<String, Object> param = new HashMap<>();
                    // Passes isLogin = 1 to MainActivity, unlike the start in init, which sends no
                    // parameters.
                    param.put("isLogin", "1");
                    IntentUtils.startActivity(this, MainActivity.class, param);
                    finish();
                }
            } else {
                ToastUtils.showToast(R.string.login_fail);
            }
        } catch (Exception e) {
            // Any exception while parsing or saving, such as a malformed body, is reported as a
            // system error.
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the login request by its address. The handler call drops all pending messages,
        // since a null token matches every one. The location client, if it was built, is released.
        HttpUtils.cancelBySign("http://203.0.113.10/core-business/user/login");
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a successful fix: the client is stopped at once and the city goes
        // into both currentCity, which login checks, and positionCity. A failed fix is only
        // logged, and updates keep arriving every two seconds.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            mLocationClient.stopLocation();
            String city = aMapLocation.getCity();
            BaseApplication.currentCity = city;
            BaseApplication.positionCity = city;
        } else if (aMapLocation != null) {
            LogUtils.e(TAG, aMapLocation.getErrorInfo());
        }
    }
}
