/*
 * Loads one order's detail rows: init() reads the order id from the "data" map extra and posts it
 * to the detail endpoint with request id 1. A 200 reply is parsed into OrderDetailItem, whose
 * detailInfo is a list of groups; each non-empty group becomes a vertical white LinearLayout
 * holding one inflated label/value row per entry, added to detailContent with a top margin. A
 * server code other than 1 shows the server's message, and a progress dialog spans the request.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.OrderDetailItem;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 订单详情,服务器返回的每一组信息显示为一组"名称 / 内容"行
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.detailContent)
    LinearLayout detailContent;

    /**
     * Filled in init() before findData() sends it.
     */
    private String orderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init() {
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        findData();
    }

    private void findData() {
        Map<String, Object> param = new HashMap<>();
        param.put("orderId", orderId);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/order/detail", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(OrderDetailActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only a reply to request 1 with HTTP 200 is parsed; anything else shows the
                // fetch-failure toast.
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
                // onFinish follows both success and failure, so the dialog closes on either path.
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    private void parseData(String json) {
        try {
            OrderDetailItem orderDetailItem = JSONObject.parseObject(json, OrderDetailItem.class);
            if (orderDetailItem.code == 1) {
                // Existing rows are cleared first, so a reply with no data or no groups leaves the
                // container empty rather than stale.
                detailContent.removeAllViews();
                if (orderDetailItem.data == null || orderDetailItem.data.detailInfo == null) return;
                for (List<OrderDetailItem.Data.DetailInfo> group : orderDetailItem.data.detailInfo) {
                    // Null or empty groups are skipped, so no blank white block is added; e.g.
                    // groups [[a,b],[],[c]] give two blocks, with two rows and one row.
                    if (group == null || group.isEmpty()) continue;
                    //每一组放在一个白色的块里
                    LinearLayout groupView = new LinearLayout(this);
                    groupView.setOrientation(LinearLayout.VERTICAL);
                    groupView.setBackgroundResource(R.color.color_ff);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // 10 dp in pixels, e.g. 30 px at density 3.0; the margin goes on each block,
                    // not on the rows inside it.
                    params.topMargin = (int) (10 * getResources().getDisplayMetrics().density);
                    for (OrderDetailItem.Data.DetailInfo detailInfo : group) {
                        // Each row is inflated without a parent and then added to the group, in
                        // the order of the group's entries.
                        View item = View.inflate(this, R.layout.item_order_detail, null);
                        TextView lable = item.findViewById(R.id.lable);
                        TextView value = item.findViewById(R.id.value);
                        lable.setText(detailInfo.lable);
                        value.setText(detailInfo.value);
                        groupView.addView(item);
                    }
                    detailContent.addView(groupView, params);
                }
            } else {
                ToastUtils.showToast(orderDetailItem.message);
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
        }
    }

    @OnClick(R.id.back)
    public void click() {
        finish();
    }
}
