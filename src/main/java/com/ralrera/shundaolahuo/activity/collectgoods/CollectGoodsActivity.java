/*
 * Fetches an order's route points by order id and builds one row per point in placeList. The first
 * point is labelled start, the last end, and each one between a numbered waypoint. init reads the
 * order id from the intent and starts the request. The listener shows a progress dialog while the
 * request runs and hands a 200 body to parseData. parseData either fills the list or toasts the
 * server's message, and any exception while parsing or building rows ends in a generic error
 * toast.
 */
package com.ralrera.shundaolahuo.activity.collectgoods;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.RouteOrderDetail;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 收货信息,列出订单的每个地点及联系人、到达和离开时间
 */
public class CollectGoodsActivity extends BaseActivity {
    @BindView(R.id.placeList)
    LinearLayout placeList;

    private String orderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_collect_goods;
    }

    @Override
    public void init() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // Expects a "data" HashMap extra holding a String under "orderId"; findData runs at once
        // with it.
        orderId = (String) data.get("orderId");
        findData();
    }

    private void findData() {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/routepoint/detail", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(CollectGoodsActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A non-200 response and a tag other than 1 both end in the same data-failure
                // toast.
                if (what == 1 && response.responseCode() == 200) {
                    parseData(response.get());
                } else {
                    ToastUtils.showToast(R.string.get_data_fail);
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast(R.string.get_data_fail);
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

    private void parseData(String json) {
        try {
            RouteOrderDetail routeOrderDetail = JSONObject.parseObject(json, RouteOrderDetail.class);
            if (routeOrderDetail.code == 1) {
                // Rows are cleared only on code 1, so a failed reply keeps any rows already shown.
                // Clearing comes before the null checks, so a successful reply with no data or no
                // points leaves the list empty.
                placeList.removeAllViews();
                if (routeOrderDetail.data == null) return;
                List<RouteOrderDetail.Data.PlacePoint> placePointList = routeOrderDetail.data.placePointList;
                if (placePointList == null) return;
                for (int i = 0; i < placePointList.size(); i++) {
                    RouteOrderDetail.Data.PlacePoint placePoint = placePointList.get(i);
                    View item = View.inflate(this, R.layout.item_collect_goods, null);
                    TextView placeType = item.findViewById(R.id.placeType);
                    TextView placeName = item.findViewById(R.id.placeName);
                    TextView address = item.findViewById(R.id.address);
                    TextView contact = item.findViewById(R.id.contact);
                    TextView arriveTime = item.findViewById(R.id.arriveTime);
                    TextView leaveTime = item.findViewById(R.id.leaveTime);
                    // With 4 points, indexes 0 to 3 become 起点, 途经点1, 途经点2, 终点. A single point is
                    // shown only as the start, because index 0 is tested first.
                    if (i == 0) {
                        placeType.setText("起点");
                    } else if (i == placePointList.size() - 1) {
                        placeType.setText("终点");
                    } else {
                        placeType.setText("途经点" + i);
                    }
                    placeName.setText(placePoint.placeName);
                    address.setText(placePoint.address);
                    // A missing contact name or phone prints as empty text rather than "null".
                    contact.setText("联系人:" + text(placePoint.contactName) + "  " + text(placePoint.contactPhone));
                    arriveTime.setText("到达时间:" + text(placePoint.arriveTime));
                    leaveTime.setText("离开时间:" + text(placePoint.leaveTime));
                    // Rows are inflated with no parent, so the layout_ attributes on the row's
                    // root are ignored and placeList's default layout params apply.
                    placeList.addView(item);
                }
            } else {
                ToastUtils.showToast(routeOrderDetail.message);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
        }
    }

    /**
     * Maps both null and "" to "", so the labels never show "null".
     */
    private String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
