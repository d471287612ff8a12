/*
 * Shows a pending order while a driver is being sought. It reads the order map passed in the
 * intent, fills in the addresses, price and waiting hint, marks the order's places on the map, and
 * updates a waiting clock once a second. It listens on EventBus for the order-taking event of this
 * order id and then hands over to WaitArrivalActivity. The user can instead cancel through a
 * confirm dialog and a POST request, which closes the screen on success. init registers with
 * EventBus and starts the clock, and onDestroy undoes both.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.OrderMsg;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 等待司机接单,显示地址、总价、等待时长和地图上的各个地点
 */
public class WaitReceiptActivity extends BaseActivity {
    @BindView(R.id.start_arr)
    TextView tvStartArr;
    @BindView(R.id.end_arr)
    TextView tvEndArr;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.tishi)
    TextView tishi;
    @BindView(R.id.navi_view)
    MapView naviView;

    /**
     * Map controller taken from naviView in init; showPlace draws its markers onto it.
     */
    private AMap aMap;
    /**
     * The order this screen waits on. It is matched against incoming events and sent when
     * cancelling.
     */
    private String orderId;
    /**
     * Epoch milliseconds the waiting clock counts from.
     */
    private long startTime;

    /**
     * Message 0 reschedules itself every second, so the clock runs until onDestroy removes all
     * pending messages. Sending 0 again while a tick is queued would start a second chain and
     * double the updates.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                showWaitTime();
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view receives the saved state so it can restore itself, and naviView must
        // already be bound at this point.
        naviView.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wait_receipt;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        aMap = naviView.getMap();

        // Precondition: the intent carries a serializable HashMap under "data"; without it data is
        // null and the next line throws. Values are cast to String, so a non-String orderId or
        // address throws ClassCastException.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        tvStartArr.setText((String) data.get("startAddr"));
        tvEndArr.setText((String) data.get("endAddr"));
        Object totalPrice = data.get("totalPrice");
        // The price is shown as given, so 35.5 becomes "35.5元"; a missing price leaves only the
        // unit.
        tvTotalPrice.setText((totalPrice == null ? "" : totalPrice.toString()) + "元");

        String serviceVehicleLevelName = (String) data.get("serviceVehicleLevelName");
        if (TextUtils.isEmpty(serviceVehicleLevelName)) {
            tishi.setText("正在为您寻找司机,请耐心等待");
        } else {
            tishi.setText("正在为您寻找" + serviceVehicleLevelName + "司机,请耐心等待");
        }

        //等待时间从下单时间开始计算,没有下单时间时从打开页面开始
        startTime = System.currentTimeMillis();
        String orderCreateTime = (String) data.get("orderCreateTime");
        if (!TextUtils.isEmpty(orderCreateTime)) {
            try {
                // Parsed in the device's default time zone. Any parse failure, such as a different
                // format, falls back to now, so the clock starts at zero.
                startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(orderCreateTime).getTime();
            } catch (Exception e) {
                startTime = System.currentTimeMillis();
            }
        }
        // Starts the tick chain with no delay, so the clock shows at once rather than after the
        // first second.
        handler.sendEmptyMessage(0);

        showPlace((String) data.get("placeList"));
    }

    /**
     * 在地图上标出每个地点,镜头移到第一个地点
     */
    private void showPlace(String placeList) {
        // Expects a JSON array of objects whose placePosition is "longitude,latitude".
        if (TextUtils.isEmpty(placeList)) return;
        List<LatLng> latLngList = new ArrayList<>();
        try {
            JSONArray jsonArray = JSONArray.parseArray(placeList);
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String placePosition = jsonObject.getString("placePosition");
                // Entries without a position are skipped, so marker order counts only the entries
                // that have one.
                if (TextUtils.isEmpty(placePosition)) continue;
                String[] position = placePosition.split(",");
                // Index 1 is latitude and index 0 is longitude: "116.40,39.90" gives LatLng(39.90,
                // 116.40).
                latLngList.add(new LatLng(Double.parseDouble(position[1]), Double.parseDouble(position[0])));
            }
        } catch (Exception e) {
            // Any malformed entry (bad JSON, no comma, not a number) discards the whole list
            // before any marker is drawn.
            return;
        }
        for (int i = 0; i < latLngList.size(); i++) {
            int resId;
            // With three points the icons are start, spec_position, end. A single point gets only
            // the start icon because i == 0 is tested before the last-index case.
            if (i == 0) {
                resId = R.drawable.start_addr;
            } else if (i == latLngList.size() - 1) {
                resId = R.drawable.end_addr;
            } else {
                resId = R.drawable.spec_position;
            }
            aMap.addMarker(new MarkerOptions()
                    .position(latLngList.get(i))
                    .icon(BitmapDescriptorFactory.fromResource(resId)));
        }
        if (!latLngList.isEmpty()) {
            float zoom = 14;
            try {
                // A stored zoom that is missing, not a String or not a number falls back to 14.
                zoom = Float.parseFloat((String) SPUtils.get("zoomLevel", ""));
            } catch (Exception e) {
                zoom = 14;
            }
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngList.get(0), zoom));
        }
    }

    private void showWaitTime() {
        // Elapsed whole seconds. The value is negative when the start time is ahead of the device
        // clock, and is then clamped to 0.
        long second = (System.currentTimeMillis() - startTime) / 1000;
        if (second < 0) second = 0;
        // 3725 s gives 3725/3600 = 1, 3725/60%60 = 2, 3725%60 = 5, shown as "01:02:05". Hours do
        // not wrap, so 100 hours prints three digits.
        time.setText(String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60));
    }

    @OnClick({R.id.cancle, R.id.back})
    public void click(View v) {
        // Only back and cancle reach this method. back closes the screen at once, while cancle
        // sends nothing unless 确定 is pressed in the dialog.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancle:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("确定要取消订单吗?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                cancleOrder();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    private void cancleOrder() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("cancelReason", "");
        // Request code 1 tags this call, and the callbacks below act only on that code.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/cancle", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(WaitReceiptActivity.this, "处理中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Needs HTTP 200 and a body that parses as Result. The server's message is toasted
                // whether or not code is 1, and the screen closes only when code is 1.
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        Result result = JSONObject.parseObject(response.get(), Result.class);
                        ToastUtils.showToast(result.message);
                        if (result.code == 1) {
                            finish();
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("操作失败");
                    }
                } else {
                    ToastUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("操作失败");
                }
            }

            @Override
            public void onFinish(int what) {
                // Closes the progress dialog opened in onStart on both the success and the failure
                // path.
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        // Delivered on the main thread. Events of other types or for other orders are ignored, and
        // a null orderId never matches.
        if (messageEvent.getType() == MessageEvent.ORDER_TAKING) {
            OrderMsg orderMsg = (OrderMsg) messageEvent.getData();
            if (orderMsg != null && orderId != null && orderId.equals(orderMsg.orderId)) {
                HashMap<String, Object> data = new HashMap<>();
                data.put("orderId", orderMsg.orderId);
                data.put("mapServiceId", orderMsg.mapServiceId);
                data.put("mapTerminalId", orderMsg.mapTerminalId);
                // Passes the order and map ids on to the arrival screen, then finishes so that
                // going back does not return to this waiting screen.
                IntentUtils.startActivity(this, WaitArrivalActivity.class, data);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is given each lifecycle step so it pauses and resumes with the activity.
        naviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        //先处理地图,父类的onDestroy会解除控件绑定
        naviView.onDestroy();
        // Stops the one-second chain before the parent's onDestroy, so no tick writes to time
        // afterwards.
        handler.removeCallbacksAndMessages(null);
        // Matches the register call in init; if it stayed registered, the destroyed activity would
        // keep receiving order events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
