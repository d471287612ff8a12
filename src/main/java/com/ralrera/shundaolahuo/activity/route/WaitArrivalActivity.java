/*
 * Shows a shipper where the driver is on an order, on a map, refreshing it by polling. A handler
 * loop asks the track service every five seconds for the driver's latest point. The first fix
 * places a marker and loads the order's route points from the server; parseData fills the driver
 * panel and hands the points to route, which draws each leg as a drive route. Every later fix
 * moves the marker and has caculateRoute ask for a truck route, which updates the remaining
 * distance and arrival time. Event-bus messages and the intent's isShow flag can interrupt the
 * loop with arrival, driver-cancel or payment dialogs, each of which can start a fresh data load.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TruckPath;
import com.amap.api.services.route.TruckRouteRestult;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Point;
import com.amap.api.track.query.model.AddTerminalResponse;
import com.amap.api.track.query.model.AddTrackResponse;
import com.amap.api.track.query.model.DistanceResponse;
import com.amap.api.track.query.model.HistoryTrackResponse;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorResponse;
import com.amap.api.track.query.model.QueryTerminalResponse;
import com.amap.api.track.query.model.QueryTrackResponse;
import com.example.weeboos.permissionlib.PermissionRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.DriverInfoActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.collectgoods.CollectGoodsActivity;
import com.ralrera.shundaolahuo.activity.home.MainActivity;
import com.ralrera.shundaolahuo.activity.order.ImageInfoActivity;
import com.ralrera.shundaolahuo.activity.order.ManifestImageInfoActivity;
import com.ralrera.shundaolahuo.activity.order.OrderDetailActivity;
import com.ralrera.shundaolahuo.activity.premium.PremiumActivity;
import com.ralrera.shundaolahuo.adapter.InfoWinAdapter;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.CopyOrderInfo;
import com.ralrera.shundaolahuo.bean.DrivingRouteOverlay;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.bean.RouteOrderDetail;
import com.ralrera.shundaolahuo.util.ActivityManager;
import com.ralrera.shundaolahuo.util.DistanceTimeUtils;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.NaviUtil;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.ralrera.shundaolahuo.view.PayInfoDialog;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The layout views are bound through ButterKnife annotations. The map state is kept in fields that
 * the polling loop, the network callbacks and the route-search callbacks all read and overwrite on
 * the main thread.
 */
public class WaitArrivalActivity extends BaseActivity {
    /**
     * Map controller taken from mMapView in init; route clears it and adds markers to it.
     */
    private AMap aMap;
    @BindView(R.id.map_view)
    MapView mMapView;
    @BindView(R.id.action_menu)
    LinearLayout actionMenu;
    @BindView(R.id.add)
    ImageView add;
    /**
     * Order id from the intent; it is sent when cancelling and passed to the pages opened by
     * startPage.
     */
    private String orderId;
    @BindView(R.id.orderState)
    ImageView orderState;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.carNo)
    TextView carNo;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.time)
    TextView time;
    /**
     * Track service and terminal ids. findLocation parses them as longs, so they must hold decimal
     * digits. A driver-cancel event can replace them, which changes what the next poll queries.
     */
    private String mapServiceId;
    private String mapTerminalId;
    /**
     * Marker for the driver's latest position. It stays null until the first successful poll, and
     * route re-adds it after aMap.clear removes it.
     */
    private Marker currentMarker;
    /**
     * Intent flag choosing which dialog init shows: "1" an arrival alert, "2" the driver-cancel
     * prompt, "3" the payment dialog.
     */
    private String isShow;
    /**
     * The intent's extras map. It is reused unchanged as the request body of every findData call,
     * and leftMenu forwards it whole.
     */
    private HashMap<String, Object> data;
    private String payStatus;
    private String driverId;
    /**
     * Waypoints for the truck query. caculateRoute rebuilds the list on every call.
     */
    private List<LatLonPoint> wayList;
    private String status;
    /**
     * Order and user of a driver-cancelled order, filled from the intent or from the event bus.
     * copyOrder sends them to create a new order.
     */
    private String cancleUserId;
    private String cancleOrderId;
    @BindView(R.id.adddistance)
    TextView adddistance;
    @BindView(R.id.addprice)
    TextView addprice;
    /**
     * Latest driver latitude as a string, set by each successful poll. Its being non-null is what
     * lets route insert a point for the current position and lets showDialog refresh.
     */
    private String latitude;

    /**
     * Polling loop. Each message re-posts itself 5000 ms later, whatever its what value, so the
     * loop runs until onDestroy removes the pending messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                findLocation();
            }
            handler.sendEmptyMessageDelayed(0, 5000);

        }
    };
    /**
     * Last detail payload whose code was 1, stored by parseData. caculateRoute and the cancel
     * button do nothing until it is set.
     */
    private RouteOrderDetail routeOrderDetail;
    /**
     * The same list object as routeOrderDetail.data.placePointList, because route receives that
     * list. Inserting currentPoint here therefore also changes the detail's list.
     */
    private List<RouteOrderDetail.Data.PlacePoint> placePointList;
    private String longitude;
    /**
     * Point built from the driver position, with status 2, and put at index 0 by route. copyOrder
     * skips it by identity, and route gives it no marker.
     */
    private RouteOrderDetail.Data.PlacePoint currentPoint;
    /**
     * Driver phone from the last detail response. It is used by the call button, which refuses to
     * dial while it is empty.
     */
    private String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView needs its own onCreate with the saved state. The other lifecycle
        // overrides below pass each later step on to it in the same way.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wait_arrival;
    }

    /**
     * Setup step of BaseActivity. It registers for the event bus, which onDestroy unregisters,
     * reads the intent map, shows whichever dialog isShow asks for, and starts the polling loop at
     * once.
     */
    @Override
    public void init() {
        EventBus.getDefault().register(this);
        aMap = mMapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setInfoWindowAdapter(new InfoWinAdapter(this));

        // The cast assumes the intent carried a HashMap under "data". The lines after it read
        // orderId, mapServiceId and mapTerminalId from it without checking.
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        mapServiceId = (String) data.get("mapServiceId");
        mapTerminalId = (String) data.get("mapTerminalId");
        isShow = (String) data.get("isShow");
        if ("1".equals(isShow)) {
            String contentAlert = (String) data.get("contentAlert");
            showDialog(contentAlert);
        } else if ("2".equals(isShow)) {
            cancleUserId = (String) data.get("userId");
            cancleOrderId = (String) data.get("orderId");
            showCancleDialog();
        } else if ("3".equals(isShow)) {
            showPayDialog(data);
            // Loads the route at once for the payment case, instead of waiting for the first
            // location fix.
            findData();
        }
        // The first message runs findLocation straight away; handleMessage then repeats every 5 s.
        handler.sendEmptyMessage(0);
    }

    /**
     * Shows a payment dialog that back and outside touches cannot dismiss. Its pay button opens
     * PremiumActivity with the same map the dialog was filled from.
     */
    private void showPayDialog(final HashMap<String, Object> data) {
        PayInfoDialog payInfoDialog = new PayInfoDialog(WaitArrivalActivity.this);
        payInfoDialog.setCanceledOnTouchOutside(false);
        payInfoDialog.setCancelable(false);
        payInfoDialog.setData(data);
        payInfoDialog.setClicklistener(new PayInfoDialog.ClickListenerInterface() {
            @Override
            public void cancle() {
                payInfoDialog.dismiss();
            }

            @Override
            public void pay() {
                payInfoDialog.dismiss();
                IntentUtils.startActivity(WaitArrivalActivity.this,PremiumActivity.class,data);
            }
        });
        payInfoDialog.show();
    }

    /**
     * Asks whether to re-order after the driver cancelled. The affirmative button is registered as
     * the negative button and starts copyOrder; the neutral button only closes the dialog.
     */
    private void showCancleDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("您的订单已被司机取消,是否重新下单")
                .setNegativeButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //重新下单
                        copyOrder();
                    }
                })
                .setNeutralButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * Asks the server to copy the cancelled order. On code 1 it opens WaitReceiptActivity with the
     * new order's summary and stop list; any parse error or a non-200 reply only shows a failure
     * toast. The progress dialog opened in onStart is closed in onFinish, whether the request
     * succeeds or fails.
     */
    private void copyOrder() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", cancleOrderId);
        param.put("userId", cancleUserId);

        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/copy/order", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(WaitArrivalActivity.this, "处理中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        CopyOrderInfo copyOrderInfo = JSONObject.parseObject(response.get(), CopyOrderInfo.class);
                        if (copyOrderInfo.code == 1) {
                            HashMap<String, Object> data = new HashMap<String, Object>();
                            data.put("orderId", copyOrderInfo.data.orderId);
                            data.put("startAddr", copyOrderInfo.data.startPlaceName);
                            data.put("endAddr", copyOrderInfo.data.endPlaceName);
                            data.put("totalPrice", copyOrderInfo.data.totalFee);
                            data.put("orderCreateTime", copyOrderInfo.data.createTime);
                            JSONArray jsonArray=new JSONArray();
                            // Rebuilds the stop list from the old route. Each entry is a
                            // "placePosition" string in longitude,latitude order; for example a
                            // point with log 120.1 and lat 30.2 becomes "120.1,30.2".
                            if (routeOrderDetail != null && routeOrderDetail.data.placePointList != null)
                            for (RouteOrderDetail.Data.PlacePoint placePoint:routeOrderDetail.data.placePointList) {
                                // Identity check drops the synthetic driver-position point, which
                                // route put into this same list.
                                if (placePoint == currentPoint) continue;
                                JSONObject jsonObject=new JSONObject();
                                jsonObject.put("placePosition",placePoint.log+","+placePoint.lat);
                                jsonArray.add(jsonObject);
                            }
                            // The stops travel as a JSON text string. With no route loaded yet,
                            // that string is an empty array.
                            data.put("placeList",jsonArray.toJSONString());
                            IntentUtils.startActivity(WaitArrivalActivity.this, WaitReceiptActivity.class, data);
                            ToastUtils.showToast("重新下单成功");
                        } else {
                            ToastUtils.showToast("重新下单失败");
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
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();

                }
            }
        });
    }

    /**
     * Runs once per handler tick. It does nothing unless both track ids are set, and builds a new
     * track client for each query.
     */
    private void findLocation() {
        if (!TextUtils.isEmpty(mapServiceId) && !TextUtils.isEmpty(mapTerminalId)) {
            AMapTrackClient aMapTrackClient = new AMapTrackClient(getApplicationContext());
            // Only onLatestPointCallback does any work; the other callbacks of the listener are
            // left empty.
            aMapTrackClient.queryLatestPoint(new LatestPointRequest(Long.parseLong(mapServiceId), Long.parseLong(mapTerminalId)), new OnTrackListener() {
                @Override
                public void onQueryTerminalCallback(QueryTerminalResponse queryTerminalResponse) {

                }

                @Override
                public void onCreateTerminalCallback(AddTerminalResponse addTerminalResponse) {

                }

                @Override
                public void onDistanceCallback(DistanceResponse distanceResponse) {

                }

                @Override
                public void onLatestPointCallback(LatestPointResponse latestPointResponse) {
                    if (latestPointResponse.isSuccess()) {
                        Point point = latestPointResponse.getLatestPoint().getPoint();
                        LatLng latLng = new LatLng(point.getLat(), point.getLng());
                        // The coordinates are stored even once the goods are delivered, so that
                        // route and showDialog can still use the last known position.
                        latitude = "" + point.getLat();
                        longitude = "" + point.getLng();
                        //只有最后一个点还没有送达时才更新位置和路线
                        if (placePointList == null || placePointList.isEmpty() || placePointList.get(placePointList.size() - 1).status <= 0) {
                            if (currentMarker == null) {
                                currentMarker = mMapView.getMap().addMarker(new MarkerOptions()
                                        .position(latLng)
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_position)));
                                // The first fix triggers a full reload, so that route runs with
                                // latitude set and can insert the current-position point.
                                findData();

                            } else {
                                currentMarker.setPosition(latLng);
                            }
                            // Its first call runs before findData replies and returns early,
                            // because routeOrderDetail is still null.
                            caculateRoute();
                        }
                    }
                }

                @Override
                public void onHistoryTrackCallback(HistoryTrackResponse historyTrackResponse) {

                }

                @Override
                public void onQueryTrackCallback(QueryTrackResponse queryTrackResponse) {

                }

                @Override
                public void onAddTrackCallback(AddTrackResponse addTrackResponse) {

                }

                @Override
                public void onParamErrorCallback(ParamErrorResponse paramErrorResponse) {

                }
            });
        }
    }

    /**
     * Estimates a truck route from the driver marker to the next stop this user is responsible
     * for, and writes the remaining distance and arrival time. It needs currentMarker to be set,
     * which holds because only findLocation calls it, after placing the marker.
     */
    private void caculateRoute() {
        if (routeOrderDetail == null) return;
        if (placePointList == null || placePointList.isEmpty()) return;
        wayList = new ArrayList<>();
        RouteSearch mRouteSearch;
        boolean isCaculateRoute = false;
        int position = -1;
        //查找当前用户处理的、还未到状态2的第一个地点
        for (RouteOrderDetail.Data.PlacePoint placePoint : routeOrderDetail.data.placePointList
                ) {
            String dealUserId = placePoint.dealUserId;
            String currentId = BaseApplication.AccountInfo.id;
            // Matches the logged-in account id against each point's dealUserId. The synthetic
            // point has no dealUserId, so it never matches.
            if (currentId.equals(dealUserId) && placePoint.status != 2) {
                isCaculateRoute = true;
                position = routeOrderDetail.data.placePointList.indexOf(placePoint);
                break;
            }
        }
        LatLonPoint start = new LatLonPoint(currentMarker.getPosition().latitude, currentMarker.getPosition().longitude);
        LatLonPoint end = null;
        if (isCaculateRoute) {
            // Points before the target that are not yet reached (status at most 0) become
            // waypoints. Example: with A(status 1), B(status 0) and C(status 0, this user),
            // position is 2, B is the only waypoint and C is the end.
            for (int i = 0; i < position + 1; i++) {
                RouteOrderDetail.Data.PlacePoint placePoint = routeOrderDetail.data.placePointList.get(i);
                if (i == position) {
                    end = new LatLonPoint(Double.parseDouble(placePoint.lat), Double.parseDouble(placePoint.log));
                } else {
                    if (placePoint.status <= 0) {
                        LatLonPoint way = new LatLonPoint(Double.parseDouble(placePoint.lat), Double.parseDouble(placePoint.log));
                        wayList.add(way);
                    }
                }

            }
        } else {
            // With no matching stop, the route aims straight at the final stop, with no waypoints.
            List<RouteOrderDetail.Data.PlacePoint> placePointList = routeOrderDetail.data.placePointList;
            RouteOrderDetail.Data.PlacePoint placePoint = placePointList.get(placePointList.size() - 1);
            end = new LatLonPoint(Double.parseDouble(placePoint.lat), Double.parseDouble(placePoint.log));
        }

        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setOnTruckRouteSearchListener(new RouteSearch.OnTruckRouteSearchListener() {
            @Override
            public void onTruckRouteSearched(TruckRouteRestult truckRouteRestult, int i) {
                // The labels are only written when at least one path came back; only the first
                // path is used.
                if (truckRouteRestult == null) return;
                List<TruckPath> paths = truckRouteRestult.getPaths();
                if (!paths.isEmpty()) {
                    TruckPath truckPath = paths.get(0);
                    List<RouteOrderDetail.Data.PlacePoint> placePointList = WaitArrivalActivity.this.placePointList;
                    // Reads the field at the moment the callback runs, so a route reload that
                    // finished meanwhile decides which text is shown.
                    if (placePointList == null || placePointList.isEmpty()
                            || placePointList.get(placePointList.size() - 1).status <= 0) {
                        distance.setText("剩余:" + NaviUtil.formatKM((int) truckPath.getDistance()));
                        // The duration is in seconds: a 900 s path gives an arrival time 900000 ms
                        // after now.
                        long nowTime = System.currentTimeMillis() + truckPath.getDuration() * 1000;
                        time.setText("预计" + DistanceTimeUtils.millis2String(nowTime) + "到达");
                        adddistance.setVisibility(View.GONE);
                        addprice.setVisibility(View.GONE);
                    } else {
                        distance.setText("货物已送达");
                        time.setText("");
                        adddistance.setVisibility(View.VISIBLE);
                        addprice.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        // The numeric mode and truck size arguments are passed exactly as written.
        RouteSearch.TruckRouteQuery query = new RouteSearch.TruckRouteQuery(fromAndTo, 9, wayList, 2);
        mRouteSearch.calculateTruckRouteAsyn(query);

    }

    /**
     * Posts the intent's map to the route-detail endpoint and hands the body to parseData. Only a
     * non-200 reply or a failed request shows a toast.
     */
    private void findData() {
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/routepoint/detail", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    parseData(response.get());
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

            }
        });
    }

    /**
     * Parses the detail. On code 1 it fills the driver panel, delivered totals and status fields,
     * shows the payment dialog whenever payInfo is present, and redraws the map through route.
     * Only JSONException is caught here.
     */
    private void parseData(String result) {
        try {
            RouteOrderDetail routeOrderDetail = JSONObject.parseObject(result, RouteOrderDetail.class);
            if (routeOrderDetail.code == 1) {
                this.routeOrderDetail = routeOrderDetail;
                payStatus = routeOrderDetail.data.payStatus;
                name.setText(routeOrderDetail.data.driverName);
                tel.setText(routeOrderDetail.data.driverPhone);
                phone = routeOrderDetail.data.driverPhone;
                score.setText("评分:" + routeOrderDetail.data.driverScore);
                adddistance.setText(routeOrderDetail.data.totalDistance + "公里");
                addprice.setText("￥:" + routeOrderDetail.data.orderTotalFee);
                carNo.setText(routeOrderDetail.data.carNo);
                status = routeOrderDetail.data.status;
                driverId = routeOrderDetail.data.driverId;
                // This runs on every successful refresh, so each reload that still carries payInfo
                // opens another payment dialog.
                if (routeOrderDetail.data.payInfo != null) {
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("orderId", routeOrderDetail.data.payInfo.orderId);
                    data.put("afterContent", routeOrderDetail.data.payInfo.afterContent);
                    data.put("preContent", routeOrderDetail.data.payInfo.preContent);
                    data.put("totalAmount", routeOrderDetail.data.payInfo.totalAmount);
                    data.put("totalDistance",routeOrderDetail.data.payInfo.totalDistance);
                    data.put("totalForPayAmount", routeOrderDetail.data.payInfo.totalForPayAmount);
                    data.put("totalPaidAmount", routeOrderDetail.data.payInfo.totalPaidAmount);
                    data.put("totalTimes", routeOrderDetail.data.payInfo.totalTimes);
                    showPayDialog(data);
                }
                route(routeOrderDetail.data.placePointList);
            }
        } catch (JSONException e) {
            ToastUtils.showToast("操作失败");
        }
    }


    /**
     * Redraws the whole map for one point list. It clears every marker and overlay, re-adds the
     * driver marker, may put the driver position in front, then for each consecutive pair places
     * markers and requests a drive route for that leg.
     */
    private void route(List<RouteOrderDetail.Data.PlacePoint> placePointList) {
        this.placePointList = placePointList;
        aMap.clear();
        if (currentMarker != null) {
            // After aMap.clear the old marker is gone from the map. A new marker is built from its
            // options and replaces the field, so later polls move the marker that is visible.
            currentMarker = aMap.addMarker(currentMarker.getOptions());
        }
        // The first branch is empty on purpose. Only the delivered case changes the labels here;
        // the undelivered labels come from caculateRoute.
        if (placePointList == null || placePointList.isEmpty()
                || placePointList.get(placePointList.size() - 1).status <= 0) {

        } else {
            distance.setText("货物已送达");
            time.setText("");
            adddistance.setVisibility(View.VISIBLE);
            addprice.setVisibility(View.VISIBLE);
        }
        if (placePointList == null || placePointList.isEmpty()) return;
        // When the first stop is still at status 0 and a fix exists, the driver position becomes a
        // virtual leg start with status 2. This also inserts it into routeOrderDetail's list,
        // since the two share one list.
        int status = this.placePointList.get(0).status;
        if (status == 0 && latitude != null) {
            currentPoint = new RouteOrderDetail.Data.PlacePoint();
            currentPoint.lat = latitude;
            currentPoint.log = longitude;
            currentPoint.status = 2;
            this.placePointList.add(0, currentPoint);
        }
        // Loops over n-1 legs for n points. A single-point list draws nothing.
        for (int i = 0; i < this.placePointList.size() - 1; i++) {
            RouteOrderDetail.Data.PlacePoint mStartPoint = this.placePointList.get(i);
            RouteOrderDetail.Data.PlacePoint mEndPoint = this.placePointList.get(i + 1);
            // Marker placement shifts by one when the virtual point is present, and index 0 gets
            // no marker. Example: [driver, P1, P2] gives a start marker at P1 and, because the
            // size is 3, an end marker at P2.
            if (currentPoint != null && placePointList.contains(currentPoint)) {
                if (i == 1) {
                    showInfoWindow(i, R.drawable.start_addr, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                    if (this.placePointList.size() == 3) {
                        showInfoWindow(i + 1, R.drawable.end_addr, new LatLng(Double.parseDouble(mEndPoint.lat), Double.parseDouble(mEndPoint.log)));
                    }
                } else if (i == this.placePointList.size() - 2) {
                    showInfoWindow(i, R.drawable.spec_position, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                    showInfoWindow(i + 1, R.drawable.end_addr, new LatLng(Double.parseDouble(mEndPoint.lat), Double.parseDouble(mEndPoint.log)));
                } else if (i > 1) {
                    showInfoWindow(i, R.drawable.spec_position, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                }
            } else {
                // Without the virtual point, index 0 is the start. For [P0, P1, P2, P3]: P0 start,
                // P1 middle, and at i=2 (size-2) P2 middle and P3 end.
                if (i == 0) {
                    showInfoWindow(i, R.drawable.start_addr, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                    if (this.placePointList.size() == 2) {
                        showInfoWindow(i + 1, R.drawable.end_addr, new LatLng(Double.parseDouble(mEndPoint.lat), Double.parseDouble(mEndPoint.log)));
                    }
                } else if (i == this.placePointList.size() - 2) {
                    showInfoWindow(i, R.drawable.spec_position, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                    showInfoWindow(i + 1, R.drawable.end_addr, new LatLng(Double.parseDouble(mEndPoint.lat), Double.parseDouble(mEndPoint.log)));
                } else {
                    showInfoWindow(i, R.drawable.spec_position, new LatLng(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)));
                }
            }

            List<LatLonPoint> wayList = null;
            // A leg from a reached point to an unreached one is routed through the driver's
            // current position, so the drawn line passes the marker.
            if (mStartPoint.status == 2 && mEndPoint.status == 0 && latitude != null) {
                wayList = new ArrayList<>();
                LatLonPoint current = new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude));
                wayList.add(current);
            }

            startRoute(mStartPoint, mEndPoint, i, wayList);
        }


    }

    /**
     * Requests one driving route for a leg. current is the leg's index and decides the overlay
     * colour when the result comes back.
     */
    public void startRoute(RouteOrderDetail.Data.PlacePoint mStartPoint, RouteOrderDetail.Data.PlacePoint mEndPoint, int current, List<LatLonPoint> wayList) {
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                if (driveRouteResult == null || driveRouteResult.getPaths() == null || driveRouteResult.getPaths().isEmpty()) return;

                // The overlay is built inside a lock on the class object.
                synchronized (WaitArrivalActivity.class) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    int color = 0;
                    // Reads the placePointList field as it stands when the result arrives. If
                    // current no longer fits that list, color stays 0.
                    for (int index = 0; index < placePointList.size() - 1; index++) {
                        final RouteOrderDetail.Data.PlacePoint mStartPoint = placePointList.get(index);
                        final RouteOrderDetail.Data.PlacePoint mEndPoint = placePointList.get(index + 1);
                        int startStatus = mStartPoint.status;
                        int endStatus = mEndPoint.status;
                        if (index == current) {
                            // Worked cases: 2→0 gives colour 1, 0→0 or 1→0 gives colour 2, and
                            // anything else, such as 2→2, gives colour 3.
                            if (startStatus == 2 && endStatus == 0) {   //当前位置到待送达
                                color = 1;
                            } else if ((startStatus == 0 || startStatus == 1) && endStatus == 0) {
                                color = 2;
                            } else {
                                color = 3;
                            }
                            break;
                        }
                    }


                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(WaitArrivalActivity.this,
                            mMapView.getMap(), drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos(), null, color);
                    drivingRouteOverlay.setNodeIconVisibility(true);//设置节点marker是否显示
                    drivingRouteOverlay.setIsColorfulline(false);//是否用颜色展示交通拥堵情况
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

            }
        });
        // The lat and log strings must parse as doubles, or parseDouble throws on this line.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.log)),
                new LatLonPoint(Double.parseDouble(mEndPoint.lat), Double.parseDouble(mEndPoint.log)));
        // No avoid polygons and an empty avoid road are passed with the same numeric mode as the
        // truck query.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 9, wayList, null, "");
        mRouteSearch.calculateDriveRouteAsyn(query);
    }


    /**
     * Adds a marker for placePointList index i, which must match the index route used. Points with
     * status 1 or 2 get a rendered card showing the address, arrive and leave times, waiting
     * minutes and overtime fee; other points get the plain icon.
     */
    public void showInfoWindow(int i, int resId, LatLng latLng) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng);
        RouteOrderDetail.Data.PlacePoint placePoint = placePointList.get(i);
        if (placePoint.status == 2 || placePoint.status == 1) {

            View view = LayoutInflater.from(this).inflate(R.layout.view_infowindow, null);
            LinearLayout info = view.findViewById(R.id.info);
            // The details panel is shown only while orderState carries a tag. Clicking orderState
            // flips the tag and reloads, so the markers are rebuilt.
            if (orderState.getTag() == null) {
                info.setVisibility(View.GONE);
            } else {
                info.setVisibility(View.VISIBLE);
            }
            TextView address = view.findViewById(R.id.address);
            TextView arrTime = view.findViewById(R.id.arr_time);
            TextView leaveTime = view.findViewById(R.id.leave_time);
            TextView overTimeFee = view.findViewById(R.id.overTimeFee);
            TextView waitTime = view.findViewById(R.id.waitTime);
            ImageView icon = view.findViewById(R.id.icon);
            address.setText(placePoint.placeName);
            arrTime.setText("到:" + placePoint.arriveTime);
            leaveTime.setText("离:" + placePoint.leaveTime);
            waitTime.setText("等候时长:" + placePoint.waitTime+"分钟");
            overTimeFee.setText("超时费:" + placePoint.overTimeFee+"元");
            icon.setImageResource(resId);
            markerOptions.icon(BitmapDescriptorFactory.fromView(view));

        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(resId));

        }

        // The point is stored on the marker so that code handling the marker can read it back.
        aMap.addMarker(markerOptions).setObject(placePoint);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // Removes the pending 5 s tick, which would otherwise keep polling after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    /**
     * One click handler for all the bound buttons, dispatched by view id.
     */
    @OnClick({R.id.rightMenu, R.id.back, R.id.refresh, R.id.add, R.id.cancle_order,
            R.id.image_info, R.id.order_info,R.id.driver_info,
            R.id.pay_info, R.id.collect_info,R.id.leftMenu, R.id.manifest_image_info,R.id.orderState})
    public void click(View v) {
        if (v.getId() == R.id.rightMenu) {
            // Dials the driver straight away with ACTION_CALL, but only after both phone
            // permissions are granted and a phone number has loaded.
            request.requestPermission(new PermissionRequest.PermissionListener() {
                @Override
                public void permissionGranted() {
                    if(TextUtils.isEmpty(phone)){
                        ToastUtils.showToast("未获取到电话号码");
                    }else{
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.CALL");
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }

                }

                @Override
                public void permissionDenied(ArrayList<String> deniedPermissions) {
                    ToastUtils.showToast("授权失败");
                }

                @Override
                public void permissionNeverAsk(ArrayList<String> deniedPermissions) {
                    ToastUtils.showToast("授权失败");
                }
            }, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE"});
        } else if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.refresh) {
            findData();
        } else if (v.getId() == R.id.add) {
            if (actionMenu.getVisibility() == View.GONE) actionMenu.setVisibility(View.VISIBLE);
            else actionMenu.setVisibility(View.GONE);
        } else if (v.getId() == R.id.image_info) {
            startPage(ImageInfoActivity.class);
        } else if (v.getId() == R.id.order_info) {
            startPage(OrderDetailActivity.class);
        } else if (v.getId() == R.id.pay_info) {
            startPage(PremiumActivity.class);
        } else if (v.getId() == R.id.collect_info) {
            startPage(CollectGoodsActivity.class);
        } else if (v.getId() == R.id.manifest_image_info) {
            startPage(ManifestImageInfoActivity.class);
        }else if (v.getId() == R.id.leftMenu) {
            // The side menu forwards the original intent map, while driver_info sends only the
            // three fields built by startPage.
            IntentUtils.startActivity(this,DriverInfoActivity.class,data);
        }else if (v.getId() == R.id.driver_info) {
            startPage(DriverInfoActivity.class);
        } else if (v.getId() == R.id.cancle_order) {
            // Cancelling is offered only after details have loaded and only while the order status
            // is "0", "1" or "2".
            if (routeOrderDetail != null) {
                String status = routeOrderDetail.data.status;
                if ("0".equals(status) || "1".equals(status) || "2".equals(status)) {
                    showChooseReason();
                }
            }
        }else if(v.getId()==R.id.orderState){
            if (orderState.getTag() == null) orderState.setTag("flag");
            else orderState.setTag(null);
            findData();
        }
    }

    /**
     * Full-screen, focusable popup with a translucent backdrop for picking a cancel reason. Stored
     * reasons are a single "|"-separated preference string, and each piece becomes a checkbox.
     */
    private void showChooseReason() {
        View mView = View.inflate(this, R.layout.item_reason_info, null);
        PopupWindow window = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#A1000000")));
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        final EditText reason = mView.findViewById(R.id.reason);
        final LinearLayout itemReason = mView.findViewById(R.id.itemReason);
        TextView cancle = mView.findViewById(R.id.cancle);
        TextView confirm = mView.findViewById(R.id.confirm);

        String cancelReason = (String) SPUtils.get("cancelReason", "");
        if (!TextUtils.isEmpty(cancelReason)) {
            String[] items = cancelReason.split("\\|");
            for (int i = 0; i < items.length; i++) {
                View item = View.inflate(this, R.layout.item_reason_item, null);
                CheckBox cb = item.findViewById(R.id.cb);
                cb.setText(items[i]);
                itemReason.addView(item);
            }
        }

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the checks, so an empty reason closes it and shows
                // a toast without cancelling.
                window.dismiss();
                String sReason = reason.getText().toString().trim();
                if (itemReason.getChildCount() == 0) {
                    if (TextUtils.isEmpty(sReason)) {
                        ToastUtils.showToast("请输入取消原因");
                        return;
                    }
                } else {
                    // The typed text is followed by each checked label with no separator. Typed
                    // "late" with "A" and "B" checked sends "lateAB".
                    for (int i = 0; i < itemReason.getChildCount(); i++) {
                        CheckBox cb = itemReason.getChildAt(i).findViewById(R.id.cb);
                        if (cb.isChecked()) sReason += cb.getText().toString();
                    }
                    if (TextUtils.isEmpty(sReason)) {
                        ToastUtils.showToast("请选择或输入取消原因");
                        return;
                    }
                }
                cancleOrder(sReason);
            }
        });
        window.showAtLocation((View) findViewById(R.id.root), Gravity.CENTER, 0, 0);
    }

    /**
     * Posts the cancellation. On code 1 it ends every tracked activity and this one, then opens
     * MainActivity with isLogin "1". The server message is shown on success and failure alike.
     */
    public void cancleOrder(String cancelReason) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        param.put("cancelReason", cancelReason);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/cancle", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(WaitArrivalActivity.this, "处理中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        Result result = JSONObject.parseObject(response.get(), Result.class);
                        if (result.code == 1) {
                            ActivityManager.getActivityManager().destoryAll();
                            finish();
                            HashMap<String, Object> param = new HashMap<>();
                            param.put("isLogin", "1");
                            IntentUtils.startActivity(WaitArrivalActivity.this, MainActivity.class, param);
                        }
                        ToastUtils.showToast(result.message);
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
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();

                }
            }
        });
    }

    /**
     * Hides the action menu and opens a page with only payStatus, orderId and driverId. payStatus
     * and driverId stay null until a detail load succeeds.
     */
    public void startPage(Class clazz) {
        actionMenu.setVisibility(View.GONE);
        HashMap<String, Object> data = new HashMap<>();
        data.put("payStatus", payStatus);
        data.put("orderId", orderId);
        data.put("driverId", driverId);
        IntentUtils.startActivity(this, clazz, data);
    }

    /**
     * Receives pushes on the main thread. Arrival and departure events for this order refresh the
     * route, a driver cancel stores the ids and prompts for a re-order, and a pay-info event shows
     * the payment dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        if (messageEvent.getType() == MessageEvent.ARRIVE_POINT ) {
            ArrivePoint arrivePoint=(ArrivePoint)messageEvent.getData();
            if(arrivePoint.orderId.equals(orderId)){
                showDialog( arrivePoint.contentAlert);
            }
        }else if(messageEvent.getType() == MessageEvent.LEAVE_POINT ){
            ArrivePoint arrivePoint=(ArrivePoint)messageEvent.getData();
            if(arrivePoint.orderId.equals(orderId)) {
                showDialog(arrivePoint.contentAlert);
            }
        } else if (messageEvent.getType() == MessageEvent.CANCLE_BY_DRIVER) {
            //orderId,userId,mapServiceId,mapTerminalId
            String data = (String) messageEvent.getData();
            // The string needs at least four comma-separated parts; fewer makes the array indexing
            // throw.
            cancleOrderId = data.split(",")[0];
            cancleUserId = data.split(",")[1];
            mapServiceId = data.split(",")[2];
            mapTerminalId = data.split(",")[3];
            showCancleDialog();
        } else if (messageEvent.getType() == MessageEvent.PAY_INFO_DIALOG) {
            HashMap<String,Object> data=(HashMap<String, Object>) messageEvent.getData();
            showPayDialog(data);

        }

    }

    /**
     * Shows the pushed alert, then reloads only once a location fix exists, so route can place the
     * driver position; before that it only asks the user to wait.
     */
    public void showDialog(String contentAlert) {
        ToastUtils.showToast(contentAlert);
        if (!TextUtils.isEmpty(latitude)) {
            findData();
        }else{
            ToastUtils.showToast("正在获取用户位置,请稍后");
        }
    }

}
