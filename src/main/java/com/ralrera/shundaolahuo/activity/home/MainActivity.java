/*
 * Runs the home screen of a freight-booking app. It loads the vehicle types, service levels and
 * fee table for a city, keeps an editable route of addresses, asks the server for the road
 * distance and works out the fare locally. It then passes everything to order placement. A saved
 * city or a fresh location fix starts the chain findIndexInfo → parseIndexInfoData → parseData →
 * setServiceList → calculationDistance → calculationCost, and tab, pager, menu and address changes
 * re-enter it part way. The vehicle-type list lives in the tag of tlTab and the service-level list
 * in the tag of carType, and the cost code reads them back from there. A Handler polls the user's
 * in-progress orders every 15 seconds, and the same activity downloads app updates and checks
 * their signature before installing.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.flexbox.FlexboxLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.NoticeActivity;
import com.ralrera.shundaolahuo.activity.PriceDetailActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.city.CityPickerActivity;
import com.ralrera.shundaolahuo.activity.order.OrderActivity;
import com.ralrera.shundaolahuo.activity.order.PlaceOrderActivity;
import com.ralrera.shundaolahuo.activity.personal.PersonalActivity;
import com.ralrera.shundaolahuo.activity.route.SelectRouteActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.activity.route.WaitReceiptActivity;
import com.ralrera.shundaolahuo.adapter.AddressInfoAdapter;
import com.ralrera.shundaolahuo.adapter.ArrayWheelAdapter;
import com.ralrera.shundaolahuo.adapter.CarAdapter;
import com.ralrera.shundaolahuo.adapter.ImagePageAdapter;
import com.ralrera.shundaolahuo.bean.Address;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.Distance;
import com.ralrera.shundaolahuo.bean.IndexInfo;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.Order;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.bean.TimeList;
import com.ralrera.shundaolahuo.bean.UpgradeInfo;
import com.ralrera.shundaolahuo.util.ActivityManager;
import com.ralrera.shundaolahuo.util.AppUtils;
import com.ralrera.shundaolahuo.util.DateUtils;
import com.ralrera.shundaolahuo.util.FileProvider7;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.LogUtils;
import com.ralrera.shundaolahuo.util.ResUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.ralrera.shundaolahuo.view.ExpandListView;
import com.ralrera.shundaolahuo.view.MProgressBarDialog;
import com.ralrera.shundaolahuo.view.MyGraidView;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.transformer.DepthPageTransformer;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own location listener, tab listener and download listener, so the AMap fix, tab
 * selection and APK download callbacks all arrive at methods of this class.
 */
public class MainActivity extends BaseActivity implements AMapLocationListener, TabLayout.OnTabSelectedListener, DownloadListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.cityName)
    TextView cityName;
    @BindView(R.id.content)
    ExpandListView content;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.volume)
    TextView volume;
    @BindView(R.id.wh)
    TextView wh;
    @BindView(R.id.load)
    TextView load;
    @BindView(R.id.car_type)
    FlexboxLayout carType;
    @BindView(R.id.car_menu)
    MyGraidView carMenu;
    @BindView(R.id.ic_car)
    ViewPager icCar;
    @BindView(R.id.show_car_menu)
    FrameLayout showCarMenu;
    @BindView(R.id.show_menu)
    ImageView showMenu;
    @BindView(R.id.wallet1)
    TextView wallet1;
    @BindView(R.id.cb1)
    CheckBox cb1;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.order_info)
    TextView orderInfo;
    /**
     * Built in the download onStart callback and only shown once onProgress reports progress. It
     * stays null until a download starts, which is why every user checks for null.
     */
    private MProgressBarDialog mProgressBarDialog;
    /**
     * The fare as text, set only by calculationCost. Null or empty means no fare has been computed
     * yet, and both the fare-detail click and placeOrder test for that before going on.
     */
    private String totalFee;
    /**
     * These fee parameters are copied from the distribution-fee entry that matches the chosen
     * vehicle type and service level. They are reset to zero before each lookup.
     */
    private double feeAmountPerMileage;
    private double startMileage;
    private String startFee;
    private String serviceVehicleLevel;
    private String serviceVehicleLevelName;
    private String vehicleTypeInfoId;
    private List<String> remarkList;
    /**
     * The route length, truncated to an int from the server's reply in calculationDistance. It is
     * compared against startMileage, which the fee texts label in kilometres.
     */
    private int distance;
    /**
     * Route rows in travel order: index 0 is the start, the last index is the end and anything
     * between is a waypoint. The list is saved to SPUtils under "addressInfo" as JSON after each
     * change.
     */
    private List<Address> addressList;
    /**
     * Null until the index data arrives. calculationCost does nothing while it is null, and
     * onItemClick uses it to choose the "isChoose" flag.
     */
    private List<IndexInfo.Data.DistributionFee> distributionFeeList;
    private AMapLocationClient mLocationClient;
    private AddressInfoAdapter addressInfoAdapter;
    private String extraFee;
    private List<IndexInfo.Data.VehicleTypeInfo.SpecialRequirement> specialRequirements;
    private String distributionFeeId;
    /**
     * Index of the address row last opened for editing. The UPDATE_ADDRESS_INFO event writes its
     * result back into this row.
     */
    private int currentPosition;
    /**
     * These detail fields are filled by calculationCost and handed to the price-detail screen by
     * showMoney.
     */
    private String detailPrice;
    private String detailPrice1;
    private String detailPrice2;
    private String detailTitle1;
    private String detailTitle2;
    private String sStartFee;
    private String sJourneyFee;
    private String sStartFeeDesc;
    private String sJourneyFeeDesc;
    /**
     * The server's appointment calendar: for each day an hour list, and for each hour a minute
     * list, read by showTimePicker.
     */
    private TimeList timeList;
    /**
     * The booking time from the picker, in the form "date hour:minute". placeOrder sets it back to
     * null after sending it, so a picked time applies to one order only.
     */
    private String useTime;
    /**
     * The latest in-progress orders from the polling loop. It stays null until the first
     * successful reply, and the order banner click does nothing while it is null.
     */
    private List<Order.Data> orders;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy. While registered, address edits made on
        // other screens reach messageEvent.
        EventBus.getDefault().register(this);
        // Message 0 makes the handler call loadData. Each reply or failure posts message 0 again
        // after 15 seconds, so this single send starts an endless polling loop.
        mHander.sendEmptyMessage(0);
        addressInfoAdapter = new AddressInfoAdapter(this);
        addressList = new ArrayList<>();
        // With nothing saved, the list starts with two blank rows, so index 0 and the last index
        // always exist for the start and end lookups in calculationCost and calculationDistance.
        String addressInfo = (String) SPUtils.get("addressInfo", "");
        if (TextUtils.isEmpty(addressInfo)) {
            addressList.add(new Address(true));
            addressList.add(new Address(false));
        } else {
            List<Address> addresses = JSONArray.parseArray(addressInfo, Address.class);
            addressList.addAll(addresses);
        }
        addressInfoAdapter.setData(addressList);
        content.setAdapter(addressInfoAdapter);
        tlTab.addOnTabSelectedListener(this);
        // Swiping the car pager selects the matching tab. onTabSelected then sets the pager to the
        // page it is already on, so the two views stay in step.
        icCar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tlTab.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A saved city lets the screen load its data at once instead of waiting for a location
        // fix. The version check runs only from this branch.
        String baseCity = (String) SPUtils.get("baseCity", "");
        if (!TextUtils.isEmpty(baseCity)) {
            BaseApplication.currentCity = baseCity;
            cityName.setText(BaseApplication.currentCity);
            findIndexInfo(BaseApplication.currentCity);
            updateUserInfo();
            findVersion();
        }
        // Picking a vehicle in the grid menu closes the menu and moves the pager. setTabData and
        // calculationCost also run directly here, so the fare is refreshed even if the pager was
        // already on that page.
        carMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                showCarMenu.setVisibility(View.GONE);
                showMenu.setImageResource(R.drawable.more);
                icCar.setCurrentItem(position);
                setTabData(position);
                calculationCost();
            }
        });
        // Location starts on every launch. onLocationChanged only reloads data when the fixed city
        // differs from the saved one.
        initLocation();
    }

    private void initAd() {
        Fresco.initialize(this);
        List<AdInfo> advList = new ArrayList<>();
        AdInfo adInfo = new AdInfo();
        adInfo.setActivityImg("https://raw.githubusercontent.com/yipianfengye/android-adDialog/master/images/testImage1.png");
        advList.add(adInfo);
        new AdManager(this, advList)
                .setOverScreen(true)
                .setPageTransformer(new DepthPageTransformer());
    }

    /**
     * 预约时间集合
     */
    private void findTimeList() {
        // The request code 1 is echoed back as "what", and each callback checks it. The progress
        // dialog opened in onStart is closed in onFinish on both the success and the failure path.
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/appointment/timeList", null, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(MainActivity.this, "获取日期数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 reaches the parser. Any other status code gets the same toast
                // as a network failure.
                if (what == 1 && response.responseCode() == 200) {
                    parseTimeListData(response.get());
                } else {
                    ToastUtils.showToast("获取日期数据失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showToast("获取日期数据失败");
            }

            @Override
            public void onFinish(int what) {
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    private void parseTimeListData(String data) {
        try {
            // A parse error or an exception raised while building the picker both end in the
            // generic system-error toast.
            timeList = JSONObject.parseObject(data, TimeList.class);
            showTimePicker();
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void findVersion() {
        Map<String, Object> param = new HashMap<>();
        param.put("clientType", "1");
        // The installed version code is sent so the server can decide whether a newer build
        // exists. "clientType" is fixed at "1".
        param.put("versionNum", AppUtils.getVersionCode(BaseApplication.application));
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/upgrade/info", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1) {
                    if (response.responseCode() == 200) {
                        parseVersionData(response.get());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                LogUtils.i("onFailed", response.getException().getLocalizedMessage());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void parseVersionData(String data) {
        try {
            UpgradeInfo upgradeInfo = JSONObject.parseObject(data, UpgradeInfo.class);
            if (upgradeInfo != null) {
                // A code of 1 means an upgrade is offered. isForce and filePath then drive the
                // dialog and the download.
                if (upgradeInfo.code == 1) {
                    showUpdateDialog(upgradeInfo.data.isForce, upgradeInfo.data.filePath);
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG, e.getMessage());
        }
    }

    private void showUpdateDialog(String isForce, String filePath) {
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("有新版本app")
                .setNeutralButton("取消", null).setNegativeButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        downloadApk(filePath);
                    }
                }).create();
        // A forced update ("1") turns off both outside-touch and back-key cancelling, so the
        // dialog can only end through its buttons.
        dialog.setCanceledOnTouchOutside(!"1".equals(isForce));
        dialog.setCancelable(!"1".equals(isForce));
        // getButton has a view to return only after show(), so the cancel handler below must be
        // attached after this call.
        dialog.show();
        // set on the button itself: a DialogInterface listener is always followed by dismiss
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In forced mode the cancel button leaves the dialog open, so only the update
                // button can close it.
                if ("1".equals(isForce)) {
                    /*强制更新*/
                    ToastUtils.showToast("必须强制更新");
                } else {
                    dialog.dismiss();
                }
            }
        });
    }

    private void downloadApk(String app_upload_url) {
        // The APK is saved as apk/app_update.apk under the external cache directory. install()
        // rebuilds this same path, so the two must be changed together.
        String path = getExternalCacheDir().getAbsolutePath() + File.separator + "apk";
        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(app_upload_url, path, "app_update.apk", true, true);
        // This activity receives the download callbacks with what = 0. None of them look at that
        // value.
        NoHttp.getDownloadQueueInstance().add(0, downloadRequest, this);
    }

    private void updateUserInfo() {
        // The push registration id is kept in memory and in SPUtils, then sent to the server
        // together with the user id.
        String registrionId = JPushInterface.getRegistrationID(this);
        BaseApplication.AccountInfo.registrionId = registrionId;
        SPUtils.put("registrionId", registrionId);
        Map<String, Object> param = new HashMap<>();
        param.put("registrionId", registrionId);
        param.put("userId", BaseApplication.AccountInfo.id);
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/user/update", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    parseData(response.get());
                } else {
                    ToastUtils.showToast(R.string.update_userinfo_fail);
                    LogUtils.i(TAG, String.valueOf(response.responseCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast(R.string.update_userinfo_fail);
                    LogUtils.e(TAG, response.getException().getMessage());
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void parseData(String data) {
        try {
            // Only a null parse result counts as a failure here. The code inside a non-null Result
            // is not checked.
            Result result = JSONObject.parseObject(data, Result.class);
            if (result == null) {
                ToastUtils.showToast(R.string.update_userinfo_fail);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                loadData();
            }
        }
    };

    private void initLocation() {
        // The client and its options are built once. A later call only restarts the one-shot fix.
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            //设置定位监听
            mLocationClient.setLocationListener(this);
            //设置定位参数
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置是否只定位一次
            mLocationOption.setOnceLocation(true);
            //设置是否强制刷新WIFI
            mLocationOption.setWifiScan(true);
            //设置是否允许模拟位置
            mLocationOption.setMockEnable(false);
            //定位间隔,单位是毫秒
            mLocationOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
        }
        // Each call starts a new fix. onLocationChanged stops the client after the first
        // successful result.
        mLocationClient.startLocation();
    }

    @OnClick({R.id.cityName, R.id.pre_car, R.id.next_car, R.id.scan, R.id.show_menu, R.id.wallet, R.id.wallet1,
            R.id.show_money, R.id.order_info, R.id.personal, R.id.place_order})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.cityName:
                // Request code 1 is what onActivityResult matches to read the picked city.
                startActivityForResult(new Intent(this, CityPickerActivity.class), 1);
                break;
            case R.id.pre_car:
                preCar();
                break;
            case R.id.next_car:
                nextCar();
                break;
            case R.id.scan:
                scan();
                break;
            case R.id.show_menu:
                // Toggles the vehicle grid menu and swaps the icon between its open and closed
                // states.
                if (showCarMenu.getVisibility() == View.VISIBLE) {
                    showMenu.setImageResource(R.drawable.more);
                    showCarMenu.setVisibility(View.GONE);
                } else {
                    showMenu.setImageResource(R.drawable.close_menu);
                    showCarMenu.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.wallet:
            case R.id.wallet1:
                // Both wallet buttons open the appointment-time flow. After a time is picked, the
                // picker itself calls placeOrder.
                findTimeList();
                break;
            case R.id.show_money:
                // The fare breakdown opens only once calculationCost has produced a fare.
                if (!TextUtils.isEmpty(totalFee)) {
                    showMoney();
                }
                break;
            case R.id.order_info:
                if (orders != null) {
                    // One order opens its own tracking screen, status 0 on the receipt-waiting
                    // screen and any other status on the arrival screen. Several orders open the
                    // order list, and an empty list does nothing.
                    if (orders.size() == 1) {
                        if (orders.get(0).status == 0) {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("orderId", orders.get(0).orderId);
                            // The start and end addresses are the first and last place points, so
                            // placePointList must hold at least one point.
                            data.put("startAddr", orders.get(0).placePointList.get(0).address);
                            data.put("endAddr", orders.get(0).placePointList.get(orders.get(0).placePointList.size() - 1).address);
                            data.put("totalPrice", "100");
                            data.put("orderCreateTime", orders.get(0).orderCreateTime);
                            JSONArray jsonArray = new JSONArray();
                            for (Order.Data.PlacePointList placePointList : orders.get(0).placePointList) {
                                JSONObject jsonObject = new JSONObject();
                                // Each point becomes "longitude,latitude", and the whole array
                                // goes along as one JSON string.
                                jsonObject.put("placePosition", placePointList.log + "," + placePointList.lat);
                                jsonArray.add(jsonObject);
                            }
                            data.put("placeList", jsonArray.toJSONString());
                            IntentUtils.startActivity(this, WaitReceiptActivity.class, data);
                        } else {
                            HashMap<String, Object> data = new HashMap<>();
                            data.put("orderId", orders.get(0).orderId);
                            data.put("mapServiceId", orders.get(0).mapServiceId);
                            data.put("mapTerminalId", orders.get(0).mapTerminalId);
                            IntentUtils.startActivity(this, WaitArrivalActivity.class, data);
                        }
                    } else if (orders.size() > 1) {
                        IntentUtils.startActivity(this, OrderActivity.class);
                    }
                }
                break;
            case R.id.personal:
                personal();
                break;
            case R.id.place_order:
                placeOrder();
                break;
            default:
                break;
        }
    }

    private void showTimePicker() {
        if (timeList != null) {
            // No dialog appears if the calendar is missing or has no days. A tap on the wallet
            // then only flashes the progress dialog.
            if (timeList.data != null && !timeList.data.isEmpty()) {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
                // The sheet can only be closed with its own cancel and ok buttons.
                bottomSheetDialog.setCanceledOnTouchOutside(false);
                bottomSheetDialog.setCancelable(false);
                View mView = View.inflate(this, R.layout.time_window, null);
                TextView cancle = (TextView) mView.findViewById(R.id.cancle);
                TextView ok = (TextView) mView.findViewById(R.id.ok);
                final WheelView day = (WheelView) mView.findViewById(R.id.day);
                final WheelView houre = (WheelView) mView.findViewById(R.id.houre);
                final WheelView min = (WheelView) mView.findViewById(R.id.min);
                //不循环滚动
                day.setCyclic(false);
                day.setAdapter(new ArrayWheelAdapter<>(timeList.data));//设置显示数据
                houre.setCyclic(false);
                // The hour and minute wheels start on day 0 and hour 0, matching the day wheel's
                // first position.
                houre.setAdapter(new ArrayWheelAdapter<String>(timeList.data.get(0).houreList));
                min.setCyclic(false);
                min.setAdapter(new ArrayWheelAdapter<String>(timeList.data.get(0).minList.get(0)));
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bottomSheetDialog.dismiss();
                        //计算日期
                        int dayItem = day.getCurrentItem();
                        String useDate;
                        // The "today" and "tomorrow" labels become real dates through DateUtils
                        // with offsets 0 and 1. Any other label is already a date and is used as
                        // it is.
                        if ("今天".equals(timeList.data.get(dayItem).day)) {
                            useDate = DateUtils.getYearMonthDay(0);
                        } else if ("明天".equals(timeList.data.get(dayItem).day)) {
                            useDate = DateUtils.getYearMonthDay(1);
                        } else {
                            useDate = timeList.data.get(dayItem).day;
                        }
                        int houreItem = houre.getCurrentItem();
                        int minItem = min.getCurrentItem();
                        // Minutes are looked up by both day and hour index. For example, day label
                        // "今天", hour entry "14" and minute entry "30" give today's date followed
                        // by " 14:30".
                        useTime = useDate + " " + timeList.data.get(dayItem).houreList.get(houreItem) + ":" + timeList.data.get(dayItem).minList.get(houreItem).get(minItem);
                        placeOrder();
                    }
                });

                day.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // A new day has its own hour and minute lists, so both wheels are reloaded
                        // and reset to 0. Otherwise an old index could point past the end of a
                        // shorter list.
                        houre.setAdapter(new ArrayWheelAdapter<String>(timeList.data.get(index).houreList));
                        min.setAdapter(new ArrayWheelAdapter<String>(timeList.data.get(index).minList.get(0)));
                        houre.setCurrentItem(0);
                        min.setCurrentItem(0);
                    }
                });

                houre.setOnItemSelectedListener(new OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        // The minute list depends on the day still selected and on the new hour,
                        // so both indexes are read here.
                        min.setAdapter(new ArrayWheelAdapter<String>(timeList.data.get(day.getCurrentItem()).minList.get(index)));
                        min.setCurrentItem(0);
                    }
                });
                bottomSheetDialog.setContentView(mView);
                bottomSheetDialog.show();
            }
        }
    }

    private void scan() {
        startActivity(new Intent(MainActivity.this, NoticeActivity.class));
    }

    private void nextCar() {
        int position = tlTab.getSelectedTabPosition();
        // Stops at the last tab instead of wrapping around. The tab listener does the rest.
        if (position < tlTab.getTabCount() - 1) {
            tlTab.getTabAt(position + 1).select();
        }
    }

    private void preCar() {
        int position = tlTab.getSelectedTabPosition();
        // Stays at tab 0 at the left edge. Selecting the tab that is already selected fires
        // onTabReselected, which does nothing.
        if (--position < 0) {
            position = 0;
        }
        tlTab.getTabAt(position).select();
    }

    private void personal() {
        IntentUtils.startActivity(this, PersonalActivity.class);
    }

    private void placeOrder() {
        // The route needs at least a start and an end, every row must be filled in, and a fare
        // must exist that is not negative.
        if (addressList.size() < 2) {
            ToastUtils.showToast("请选择地址");
        } else {
            boolean isAllHaveValue = true;
            for (Address address : addressList) {
                // A single row without a value makes the result false.
                isAllHaveValue &= address.isHasValue;
            }
            if (!isAllHaveValue) {
                ToastUtils.showToast("请完善地址信息");
            } else if (!TextUtils.isEmpty(totalFee) && !(Double.parseDouble(totalFee) < 0)) {
                // The contact name and phone come from the start address.
                Address address = addressList.get(0);
                HashMap<String, Object> data = new HashMap<>();
                data.put("remarkList", remarkList);
                data.put("contactName", address.contactName);
                data.put("contactPhone", address.contactPhone);
                data.put("distributionFeeId", distributionFeeId);
                data.put("extraFee", extraFee);
                data.put("startAddr", addressList.get(0));
                // startAddr and endAddr are passed as Address objects, and the whole route also
                // goes as a JSON string in placeList.
                data.put("endAddr", addressList.get(addressList.size() - 1));
                data.put("placeList", JSONObject.toJSONString(addressList));
                data.put("serviceVehicleLevel", serviceVehicleLevel);
                data.put("serviceVehicleLevelName", serviceVehicleLevelName);
                data.put("specialRequirements", specialRequirements);
                data.put("startFee", startFee);
                data.put("totalFee", totalFee);
                data.put("vehicleTypeInfoId", vehicleTypeInfoId);
                data.put("totalDistance", distance + "");
                data.put("useTime", useTime);
                IntentUtils.startActivity(this, PlaceOrderActivity.class, data);
                // The booking time is used once. The next order sends null unless a time is picked
                // again.
                useTime = null;
            } else {
                ToastUtils.showToast("费用计算错误");
            }
        }
    }

    /*定位*/
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // AMap reports success with error code 0. Anything else is ignored, and the client
            // keeps running.
            if (aMapLocation.getErrorCode() == 0) {
                mLocationClient.stopLocation();
                String city = aMapLocation.getCity();
                String baseCity = (String) SPUtils.get("baseCity", "");
                // When the fix matches the saved city, init has already loaded that city, so
                // nothing is reloaded. Coordinates and street are only updated and saved when the
                // city changes.
                if (!city.equals(baseCity)) {
                    cityName.setText(city);
                    BaseApplication.positionCity = city;
                    BaseApplication.currentCity = city;
                    BaseApplication.currentCityCode = aMapLocation.getCityCode();
                    BaseApplication.street = aMapLocation.getStreet();
                    BaseApplication.lat = aMapLocation.getLatitude();
                    BaseApplication.log = aMapLocation.getLongitude();
                    SPUtils.put("baseCity", BaseApplication.currentCity);
                    SPUtils.put("baseCityCode", BaseApplication.currentCityCode);
                    SPUtils.put("baseStreet", BaseApplication.street);
                    SPUtils.put("baseLat", BaseApplication.lat);
                    SPUtils.put("baseLog", BaseApplication.log);
                    findIndexInfo(BaseApplication.currentCity);
                    updateUserInfo();
                }
            }
        }
    }

    private void findIndexInfo(String city) {
        Map<String, Object> param = new HashMap<>();
        param.put("city", city);
        param.put("userId", BaseApplication.AccountInfo.id);
        // The index request carries the city and the user id. Its reply feeds the tabs, the
        // service levels and the fee table.
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/index/info", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(MainActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    parseIndexInfoData(response.get());
                } else {
                    showIndexError();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    showIndexError();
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
     * A retry dialog that cannot be cancelled. Its only button asks for the current city again, so
     * it comes back on every failure until the data loads.
     */
    public void showIndexError() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("获取首页信息失败,重新获取")
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        findIndexInfo(BaseApplication.currentCity);
                    }
                }).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void parseIndexInfoData(String data) {
        try {
            IndexInfo indexInfo = JSONObject.parseObject(data, IndexInfo.class);
            // The server message is shown even when the code is not 1.
            ToastUtils.showToast(indexInfo.message);
            // A JSON copy of the index data is kept on the application object. The exit path
            // clears it.
            BaseApplication.indexInfo = JSONObject.toJSONString(indexInfo);
            parseData(indexInfo);
        } catch (Exception e) {
            // Any exception while parsing or applying the data, a null result included, leads to
            // the retry dialog.
            showIndexError();
            LogUtils.e(TAG, e.getMessage());
        }
    }

    public void parseData(IndexInfo indexInfo) {
        // Only code 1 changes the screen. Other codes leave the old tabs and prices in place.
        if (indexInfo.code == 1) {
            // Once the layout is empty, the first tab added is selected at once. onTabSelected
            // therefore runs inside this loop, before the adapters and tags below are set.
            tlTab.removeAllTabs();
            for (IndexInfo.Data.VehicleTypeInfo carType : indexInfo.data.vehicleTypeInfoList) {
                tlTab.addTab(tlTab.newTab().setText(carType.typeInfo.typeName));
                // The first vehicle type fills the capacity, size and volume labels and the
                // special requirements, matching the tab selected by default.
                if (indexInfo.data.vehicleTypeInfoList.indexOf(carType) == 0) {
                    IndexInfo.Data.VehicleTypeInfo.TypeInfo typeInfo = carType.typeInfo;
                    load.setText(typeInfo.carryingCapacity + "(吨)");
                    wh.setText(typeInfo.length + "*" + typeInfo.width + "*" + typeInfo.height + "(米)");
                    volume.setText(typeInfo.volume + "(方)");
                    detailTitle1 = carType.typeInfo.typeName;
                    setSpecialRequirement(carType.specialRequirementList);
                }
            }
            icCar.setAdapter(new ImagePageAdapter(this, indexInfo.data.vehicleTypeInfoList));
            carMenu.setAdapter(new CarAdapter(this, indexInfo.data.vehicleTypeInfoList));
            remarkList = indexInfo.data.remarkList;
            distributionFeeList = indexInfo.data.distributionFeeList;
            // These tags are the shared store that calculationCost and setTabData cast back to
            // lists. They must hold the lists for this city before the fare is computed.
            carType.setTag(indexInfo.data.serviceVehicleLevelList);
            tlTab.setTag(indexInfo.data.vehicleTypeInfoList);
            setServiceList(indexInfo.data.serviceVehicleLevelList);
        }
    }

    private void setServiceList(List<IndexInfo.Data.ServiceVehicleLevel> serviceVehicleLevelList) {
        if (serviceVehicleLevelList != null) {
            carType.removeAllViews();
            for (final IndexInfo.Data.ServiceVehicleLevel serviceVehicleLevel : serviceVehicleLevelList) {
                // One checkbox is inflated per service level. The click handler below makes them
                // act as a single-choice group.
                final CheckBox checkBox = (CheckBox) View.inflate(this, R.layout.item_service_vehicle_level, null);
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int count = carType.getChildCount();
                        // All boxes are cleared and the clicked one checked again, so exactly one
                        // stays checked even when the checked box is clicked a second time.
                        for (int i = 0; i < count; i++) {
                            CheckBox cb = (CheckBox) carType.getChildAt(i);
                            cb.setChecked(false);
                        }
                        checkBox.setChecked(true);

                        // Only the second service level shows the extra wallet button and the two
                        // option checkboxes.
                        if (checkBox == carType.getChildAt(1)) {
                            wallet1.setVisibility(View.VISIBLE);
                            cb1.setVisibility(View.VISIBLE);
                            cb2.setVisibility(View.VISIBLE);
                        } else {
                            wallet1.setVisibility(View.GONE);
                            cb1.setVisibility(View.GONE);
                            cb2.setVisibility(View.GONE);
                        }
                        calculationCost();
                    }
                });
                // The first level starts checked. A fresh distance request is fired, and its reply
                // recomputes the fare.
                if (serviceVehicleLevelList.indexOf(serviceVehicleLevel) == 0) {
                    checkBox.setChecked(true);
                    calculationDistance();
                }
                checkBox.setText(serviceVehicleLevel.name);
                carType.addView(checkBox);
            }
        }
    }

    public void calculationCost() {
        // For now this is the tab index. The loop further down reuses the same variable for the
        // checked service-level box.
        int position = tlTab.getSelectedTabPosition();
        List<IndexInfo.Data.ServiceVehicleLevel> serviceVehicleLevelList = (List<IndexInfo.Data.ServiceVehicleLevel>) carType.getTag();
        List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList = (List<IndexInfo.Data.VehicleTypeInfo>) tlTab.getTag();
        // Nothing happens until the index data has set both tags and the fee list. The start and
        // end addresses must also be filled in.
        if (serviceVehicleLevelList != null && vehicleTypeInfoList != null && distributionFeeList != null) {
            Address startAddr = addressList.get(0);
            Address endAddr = addressList.get(addressList.size() - 1);
            if (startAddr.isHasValue && endAddr.isHasValue) {
                detailTitle1 = vehicleTypeInfoList.get(position).typeInfo.typeName;
                vehicleTypeInfoId = vehicleTypeInfoList.get(position).typeInfo.id;
                int count = carType.getChildCount();
                for (int i = 0; i < count; i++) {
                    CheckBox cb = (CheckBox) carType.getChildAt(i);
                    if (cb.isChecked()) {
                        // position now holds the index of the checked service-level box, and it
                        // selects the level id and name below.
                        position = i;
                    }
                }
                serviceVehicleLevel = serviceVehicleLevelList.get(position).id;
                serviceVehicleLevelName = serviceVehicleLevelList.get(position).name;
                // The defaults are zero, so a vehicle and level pair with no fee entry gives a
                // fare of zero instead of leaving the previous pair's values.
                startFee = "0";
                startMileage = 0;
                feeAmountPerMileage = 0;
                for (IndexInfo.Data.DistributionFee distributionFee : distributionFeeList) {
                    // The first entry whose vehicle type id and service level both match supplies
                    // the start fee, the included mileage, the per-mileage rate and the fee id.
                    if (vehicleTypeInfoId.equals(distributionFee.vehicleTypeId) && serviceVehicleLevel.equals(distributionFee.serviceLevelType)) {
                        startFee = "" + distributionFee.startFee;
                        startMileage = distributionFee.startMileage;
                        feeAmountPerMileage = distributionFee.feeAmountPerMileage;
                        distributionFeeId = distributionFee.id;
                        break;
                    }
                }
                detailPrice1 = "" + startFee;
                sStartFee = "起步费  --->  " + startFee + "元";
                sStartFeeDesc = "(起步" + startMileage + "公里)";
                // Within the included mileage the fare is just the start fee. For example, start
                // fee 50 with 5 included and distance 4 gives totalFee "50" and extraFee "0".
                if (distance <= startMileage) {
                    sJourneyFee = "路程费  --->  " + startFee;
                    sJourneyFeeDesc = "公里数" + distance + ",超过每公里付费" + feeAmountPerMileage;
                    totalFee = startFee + "";
                    extraFee = "0";
                    detailTitle2 = "0";
                    detailPrice2 = "0";
                } else {
                    // Past the included mileage the extra is (distance − startMileage) × rate. For
                    // example, distance 12, 5 included, rate 3 gives 7 × 3 = 21, so the total is
                    // 71.
                    sJourneyFee = "路程费  --->  " + (Double.parseDouble(startFee) + (distance - startMileage) * feeAmountPerMileage);
                    sJourneyFeeDesc = "公里数" + distance + ",超过每公里付费" + feeAmountPerMileage;
                    extraFee = "" + (distance - startMileage) * feeAmountPerMileage;
                    // The pattern "#.00" always prints two decimals but no leading zero: 71
                    // becomes "71.00" and 0.5 becomes ".50".
                    DecimalFormat dFormat = new DecimalFormat("#.00");
                    totalFee = dFormat.format((Double.parseDouble(startFee) + (distance - startMileage) * feeAmountPerMileage));
                    detailTitle2 = (distance - startMileage) + "";
                    detailPrice2 = extraFee;
                }
                detailPrice = totalFee;
                // runOnUiThread runs the update at once when already on the main thread, and posts
                // it there otherwise.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        price.setText(totalFee);
                    }
                });
            }
        }
    }

    private void calculationDistance() {
        Address startAddress = addressList.get(0);
        Address endAddress = addressList.get(addressList.size() - 1);
        // No request is sent until both ends of the route are filled in.
        if (startAddress.isHasValue && endAddress.isHasValue) {
            StringBuilder sb = new StringBuilder();
            for (Address address : addressList) {
                int i = addressList.indexOf(address);
                // Only middle rows become waypoints, joined with ";". With rows A, B, C this sends
                // just B's position, and with two rows it sends an empty string.
                if (i != 0 && i != addressList.size() - 1) {
                    sb.append(address.placePosition).append(";");
                }
            }
            if (!TextUtils.isEmpty(sb.toString().trim())) {
                // The trailing ";" is removed only when at least one waypoint was added.
                sb.deleteCharAt(sb.length() - 1);
            }
            Map<String, Object> param = new HashMap<>();
            //终点
            param.put("destination", endAddress.placePosition);
            //起点
            param.put("origin", startAddress.placePosition);
            //途经点
            param.put("waypoints", sb.toString());
            HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/road/distance", param, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    MProgressDialog.showProgress(MainActivity.this, "计算距离中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // This request closes its progress dialog in onSucceed and onFailed, not in
                    // onFinish.
                    if (MProgressDialog.isShowing()) {
                        MProgressDialog.dismissProgress();
                    }
                    if (what == 1 && response.responseCode() == 200) {
                        try {
                            Distance dis = JSONObject.parseObject(response.get(), Distance.class);
                            ToastUtils.showToast(dis.message);
                            // The reply is a number in string form, truncated to an int: "12.8"
                            // becomes 12. calculationCost then works out the fare from it.
                            distance = (int) Double.parseDouble(dis.data);
                            calculationCost();
                        } catch (Exception e) {
                            ToastUtils.showToast(R.string.system_error);
                            LogUtils.e(TAG, e.getMessage());
                        }
                    } else {
                        ToastUtils.showToast(R.string.get_data_fail);
                        LogUtils.i(TAG, String.valueOf(response.responseCode()));
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (what == 1) {
                        ToastUtils.showToast(R.string.get_data_fail);
                        LogUtils.i(TAG, response.getException().getMessage());
                        if (MProgressDialog.isShowing()) {
                            MProgressDialog.dismissProgress();
                        }
                    }
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching this activity. The location client is stopped,
        // unhooked and destroyed.
        EventBus.getDefault().unregister(this);
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.onDestroy();
        }
        // Removing the queued message 0 ends the 15-second order polling loop.
        mHander.removeCallbacksAndMessages(null);
    }

    /**
     * Kept in a field so that the CANCLE_DIALOG event can close the exit prompt from outside.
     */
    private AlertDialog dialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always asks first. Returning true keeps the default back handling from
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("确定退出本应用吗?")
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Clearing the cached city and index data means a later launch starts
                            // without them. ActivityManager then closes the other screens.
                            BaseApplication.indexInfo = null;
                            BaseApplication.currentCity = null;
                            ActivityManager.getActivityManager().destoryAll();
                            finish();
                        }
                    }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moving the pager, refreshing the vehicle specs and recomputing the fare keeps all three
        // in step with the chosen tab.
        icCar.setCurrentItem(tab.getPosition());
        setTabData(tab.getPosition());
        calculationCost();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void setTabData(int position) {
        List<IndexInfo.Data.VehicleTypeInfo> vehicleTypeInfoList = (List<IndexInfo.Data.VehicleTypeInfo>) tlTab.getTag();
        // Indexes outside the stored vehicle list are ignored, as is a call made before the tag is
        // set.
        if (vehicleTypeInfoList != null && !vehicleTypeInfoList.isEmpty()) {
            if (position < vehicleTypeInfoList.size()) {
                IndexInfo.Data.VehicleTypeInfo carType = vehicleTypeInfoList.get(position);
                IndexInfo.Data.VehicleTypeInfo.TypeInfo typeInfo = carType.typeInfo;
                load.setText(typeInfo.carryingCapacity + "(吨)");
                wh.setText(typeInfo.length + "*" + typeInfo.width + "*" + typeInfo.height + "(米)");
                volume.setText(typeInfo.volume + "(方)");
                setSpecialRequirement(carType.specialRequirementList);
            }
        }
    }

    public void setSpecialRequirement(List<IndexInfo.Data.VehicleTypeInfo.SpecialRequirement> specialRequirements) {
        // Remembers the chosen vehicle's special requirements. placeOrder sends them with the
        // order.
        this.specialRequirements = specialRequirements;
    }

    @OnItemClick(R.id.content)
    public void onItemClick(int position) {
        // Remembered so that the address coming back through UPDATE_ADDRESS_INFO is written into
        // this same row.
        currentPosition = position;
        HashMap<String, Object> data = new HashMap<>();
        data.put("address", addressList.get(position));
        // The last row counts as the end only when it is not also the first. isChoose is "1" once
        // a fee table has loaded.
        data.put("isEnd", position != 0 && position == addressList.size() - 1);
        data.put("isFirst", position == 0);
        if (distributionFeeList == null || distributionFeeList.isEmpty()) {
            data.put("isChoose", "0");
        } else {
            data.put("isChoose", "1");
        }
        IntentUtils.startActivity(this, SelectRouteActivity.class, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.UPDATE_ADDRESS_INFO) {
            Address address = (Address) messageEvent.getData();
            // The edited address is copied into the existing object in place. The adapter holds
            // the same list, so notifying it is enough to redraw.
            Address addr = addressList.get(currentPosition);
            addr.copy(address);
            addressInfoAdapter.notifyDataSetChanged();
            SPUtils.put("addressInfo", JSONArray.toJSONString(addressList));
            // The old price is replaced with a placeholder until the new distance and fare arrive.
            price.setText("--:--");
            calculationDistance();
        } else if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            // Arrival and departure notices are shown only while this screen is at the top of the
            // stack.
            if (getClass() == clazz) {
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (getClass() == clazz) {
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        } else if (messageEvent.getType() == MessageEvent.UPDATE_COST) {
            // Saves the current rows and asks for a new distance, which leads to a new fare.
            SPUtils.put("addressInfo", JSONArray.toJSONString(addressList));
            calculationDistance();
        } else if (messageEvent.getType() == MessageEvent.UPDATE_CURRENT_CITY) {

        }
        // This check sits outside the else-if chain, so it is tested for every event. It closes
        // the exit prompt if it is open.
        if (messageEvent.getType() == MessageEvent.CANCLE_DIALOG) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    private void showMoney() {
        HashMap<String, Object> data = new HashMap<>();
        // The keys match what the price-detail screen reads. price2 and title2 carry the
        // extra-mileage fee and distance.
        data.put("price", detailPrice);
        data.put("price1", detailPrice1);
        data.put("price2", detailPrice2);
        data.put("title1", detailTitle1);
        data.put("title2", detailTitle2);
        data.put("distance", distance + "");
        data.put("price3", serviceVehicleLevelName);
        data.put("price4", startMileage + "");
        data.put("price5", startFee);
        data.put("price6", feeAmountPerMileage + "");
        data.put("vehicleTypeInfoId", vehicleTypeInfoId);
        IntentUtils.startActivity(this, PriceDetailActivity.class, data);
    }

    private void loadData() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", BaseApplication.AccountInfo.id);
        // Asks only for in-progress orders, period "1".
        param.put("orderPeriod", "1");//1:进行中
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/order/list", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The next poll is scheduled before the reply is parsed, on both the success and
                // the failure path, so polling continues every 15 s (15 × 1000 ms) whatever
                // happens.
                mHander.sendEmptyMessageDelayed(0, 15 * 1000);
                if (what == 1 && response.responseCode() == 200) {
                    parseOrderData(response.get());
                } else {
                    ToastUtils.showToast(R.string.get_data_fail);
                    LogUtils.i(TAG, String.valueOf(response.responseCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                mHander.sendEmptyMessageDelayed(0, 15 * 1000);
                if (what == 1) {
                    ToastUtils.showToast(R.string.get_data_fail);
                    LogUtils.e(TAG, response.getException().getMessage());
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void parseOrderData(String data) {
        try {
            Order order = JSONObject.parseObject(data, Order.class);
            if (order != null) {
                if (order.code == 1) {
                    // The list is stored for the banner click handler. The banner text depends on
                    // its size.
                    orders = order.data;
                    if (orders != null) {
                        if (orders.isEmpty()) {
                            orderInfo.setText("推荐新用户,坐享佣金");
                        } else if (orders.size() == 1) {
                            // For a single order, receiverType "1" picks the receiving-side
                            // wording and any other value the sending-side wording.
                            if ("1".equals(orders.get(0).receiverType)) {
                                orderInfo.setText("你有订单正在进行中,点击查看(收货)");
                            } else {
                                orderInfo.setText("你有订单正在进行中,点击查看(发货)");
                            }
                        } else {
                            orderInfo.setText("你有订单正在进行中,点击查看");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onDownloadError(int what, Exception exception) {
        LogUtils.i("Main", "onDownloadError-----------------------------");
        // The progress dialog is closed on error only if one was built.
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
        ToastUtils.showToast("下载失败");
    }

    @Override
    public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
        // The dialog is only built here. onProgress is what first shows it.
        mProgressBarDialog = new MProgressBarDialog.Builder(this)
                .setStyle(0)
                .setTextColor(ResUtils.getColor(R.color.color_ff))
                .setStrokeWidth(2)
                .setCornerRadius(10)
                .setProgressbarBackgroundColor(ResUtils.getColor(R.color.color_949))
                .setProgressColor(ResUtils.getColor(R.color.color_ff))
                .setCircleProgressBarWidth(4)
                .setCircleProgressBarBackgroundWidth(4)
                .setProgressCornerRadius(0)
                .setHorizontalProgressBarHeight(10)
                .build();
    }

    @Override
    public void onProgress(int what, int progress, long fileCount) {
        if (mProgressBarDialog != null) {
            // progress is shown as a percentage in the dialog's label.
            mProgressBarDialog.showProgress(progress, "当前下载进度:" + progress + "%");
        }
    }

    @Override
    public void onFinish(int what, String filePath) {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismiss();
        }
        // filePath is not passed on. install() rebuilds the known download path instead.
        showInstallDialog();
    }

    private void showInstallDialog() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("已下载完成,是否安装").setNegativeButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                install();
            }
        }).setNeutralButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    public void onCancel(int what) {

    }

    private void install() {
        String path = getExternalCacheDir().getAbsolutePath() + File.separator + "apk/app_update.apk";
        File apk = new File(path);
        // The downloaded package is installed only if it carries this app's package name and
        // signature. Otherwise the file is deleted and a generic error is shown.
        if (hasSameSignature(apk)) {
            FileProvider7.installApk(this, apk);
        } else {
            apk.delete();
            ToastUtils.showToast(R.string.system_error);
        }
    }

    private boolean hasSameSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // getPackageArchiveInfo reads the APK file without installing it, and returns null if
            // the file cannot be parsed.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must name the same package and hold at least one signature. Its
            // signature array must also equal the installed one, element by element and in order.
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, current.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, and only request code 1, the city picker.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    Bundle extras = data.getExtras();
                    String city = extras.getString("city");
                    if (city != null) {
                        tlTab.removeAllTabs();
                        // The picked name gets the city suffix "市" and becomes the current city
                        // before reloading. baseCity in SPUtils is not changed here.
                        BaseApplication.currentCity = city + "市";
                        cityName.setText(BaseApplication.currentCity);
                        findIndexInfo(BaseApplication.currentCity);
                    }
                    break;
            }
        }
    }
}
