/*
 * Shows one driver's profile and a paged list of comments about them. init reads the request
 * parameter map from the launching intent and wires the comment ListView to an adapter backed by
 * dataList. It then calls findData, whose response fills the header views and appends the first
 * comments. Each pull on the refresh layout raises pageNum and calls findCommentData, which sends
 * the same map with paging fields added and appends the returned comments to the same dataList.
 * Both requests share that map and that list, so later pages carry every key the first request was
 * sent with.
 */
package com.ralrera.shundaolahuo.activity;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.adapter.JugdeAdapter;
import com.ralrera.shundaolahuo.bean.DriverComment;
import com.ralrera.shundaolahuo.bean.DriverInfo;
import com.ralrera.shundaolahuo.bean.Performance;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DriverInfoActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.driverName)
    TextView driverName;
    @BindView(R.id.driverDesc)
    TextView driverDesc;
    @BindView(R.id.carNo)
    TextView carNo;
    @BindView(R.id.carType)
    TextView carType;
    @BindView(R.id.carStand)
    TextView carStand;
    @BindView(R.id.carInfo)
    TextView carInfo;
    @BindView(R.id.commentList)
    ListView commentList;
    @BindView(R.id.superSwipeRefreshLayout)
    SuperSwipeRefreshLayout superSwipeRefreshLayout;

    /**
     * Request parameters taken from the intent extra "data". findCommentData writes pageNum and
     * pageSize into this same map, so it is reused and changed across requests.
     */
    private HashMap<String, Object> data;
    private JugdeAdapter jugdeAdapter;
    /**
     * The single list given to the adapter in init. Both parse methods only append to it, so the
     * adapter always reads this same instance.
     */
    private List<Object> dataList;
    /**
     * Page of comments to ask for. onRefresh increments it before each request, so the first pull
     * asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private List<Performance.Data.PerformanceDetail> performanceDetailList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_driver_info;
    }

    @Override
    public void init() {
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        //设置刷新
        superSwipeRefreshLayout.setOnRefreshListener(this);
        jugdeAdapter = new JugdeAdapter(this);
        dataList = new ArrayList<>();
        // The adapter must hold dataList before findData runs, because the parse step appends to
        // this list and then notifies the adapter.
        jugdeAdapter.setData(dataList);
        commentList.setAdapter(jugdeAdapter);
        findData();
    }

    private void findData() {
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/driver/detailInfo", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts and dismissed in onFinish, which runs on success
                // and on failure.
                MProgressDialog.showProgress(DriverInfoActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only request id 1 with HTTP 200 is parsed; any other status code shows the
                // failure toast.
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
            // A malformed body, or a null data or baseInfo, throws here or below and ends up in
            // the system error toast.
            DriverInfo driverInfo = JSONObject.parseObject(json, DriverInfo.class);
            // The server message is toasted whatever the result code is.
            ToastUtils.showToast(driverInfo.message);
            if (driverInfo.code == 1) {
                DriverInfo.Data.BaseInfo baseInfo = driverInfo.data.baseInfo;
                driverName.setText(baseInfo.driverName);
                // For example, orderCount 12 and commentScore 4.5 produce "接单数:12     评分4.5".
                driverDesc.setText("接单数:" + baseInfo.orderCount + "     " + "评分" + baseInfo.commentScore);
                carNo.setText(baseInfo.carNo);
                carType.setText(baseInfo.vehicleTypeName);
                carInfo.setText(baseInfo.vehicleTypeInfo);

                // This local variable hides the commentList ListView field within this block.
                List<DriverInfo.Data.Comment> commentList = driverInfo.data.commentList;
                // A null list leaves the rows already shown unchanged.
                if (commentList != null) {
                    dataList.addAll(commentList);
                    jugdeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
        }
    }

    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
        // Incremented before the request; onFinish steps it back if the page added nothing.
        pageNum++;
        findCommentData();
    }

    private void findCommentData() {
        // The list size is captured before the request so that onFinish can tell whether any rows
        // were appended.
        final int size = dataList.size();
        // Paging values are sent as strings and overwrite the ones from the previous pull.
        data.put("pageNum", "" + pageNum);
        data.put("pageSize", "" + pageSize);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/comment/list", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    parseCommentData(response.get());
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
                // Stops the pull spinner whatever the outcome.
                if (superSwipeRefreshLayout.isRefreshing()) {
                    superSwipeRefreshLayout.setRefreshing(false);
                }
                // If nothing was appended (failure, error code, or empty page), pageNum is
                // restored so the next pull retries the same page. Example: 10 rows, a pull raises
                // pageNum to 2, the server returns an empty list, size stays 10, pageNum goes back
                // to 1, and the next pull asks for page 2 again.
                if (dataList.size() == size) pageNum--;
            }
        });
    }

    private void parseCommentData(String json) {
        try {
            DriverComment driverComment = JSONObject.parseObject(json, DriverComment.class);
            ToastUtils.showToast(driverComment.message);
            if (driverComment.code == 1) {
                // Here data is the comment list itself, whereas DriverInfo nests its comments
                // under data.commentList.
                List<DriverComment.Data> commentList = driverComment.data;
                if (commentList != null) {
                    dataList.addAll(commentList);
                    jugdeAdapter.notifyDataSetChanged();
                }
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
