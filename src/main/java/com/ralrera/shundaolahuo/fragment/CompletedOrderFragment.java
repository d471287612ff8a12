/*
 * Shows a pull-to-refresh, paged list of orders for the logged-in account, fetched with
 * orderPeriod "2", and opens a detail screen when a row is tapped. onResume and swipe gestures
 * call onRefresh, which sets isRefresh and pageNum and then calls loadData. The response flows
 * through parseData into dataList, and the adapter shows that same list. onFinish steps pageNum
 * back when a load-more added nothing, so dataList, pageNum and isRefresh together carry the
 * paging state between calls.
 */
package com.ralrera.shundaolahuo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.adapter.CompletedAdapter;
import com.ralrera.shundaolahuo.bean.Order;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.LogUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompletedOrderFragment extends Fragment implements SuperSwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener{
    private static final String TAG = CompletedOrderFragment.class.getSimpleName();
    @BindView(R.id.superSwipeRefreshLayout)
    SuperSwipeRefreshLayout superSwipeRefreshLayout;
    @BindView(R.id.content)
    ListView content;
    private CompletedAdapter completedAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_completed,null);
        ButterKnife.bind(this,mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        superSwipeRefreshLayout.setOnRefreshListener(this);
        completedAdapter = new CompletedAdapter(getActivity());
        // Shared with the adapter by reference; this keeps tap positions in onItemClick pointing
        // at the same entries the list is showing.
        dataList = new ArrayList<>();
        completedAdapter.setData(dataList);
        content.setAdapter(completedAdapter);
        content.setOnItemClickListener(this);
        pageNum = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume forces a top refresh, so returning from the detail screen reloads page 1.
        onRefresh(SuperSwipeRefreshLayout.Direction.TOP);
    }
    /**
     * pageNum tracks the page asked for next; a load-more raises it before the request, and
     * onFinish may lower it again.
     */
    int pageNum = 1,pageSize = 10;
    private List<Order.Data> dataList;
    private void loadData() {
        // Row count before the request; onFinish compares against it to see whether a load-more
        // brought anything.
        final int size = dataList.size();
        Map<String, Object> param = new HashMap<>();
        param.put("userId", BaseApplication.AccountInfo.id);
        param.put("orderPeriod", "2");
        param.put("pageNum",String.valueOf(pageNum));
        param.put("pageSize",String.valueOf(pageSize));
        // The 1 passed here is the what value the callbacks check before acting.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/order/list",param,new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any code other than 200 is handled like a failure: a toast is shown and the code
                // is logged.
                if (what == 1 && response.responseCode() == 200){
                    parseData(response.get());
                } else {
                    ToastUtils.showToast(R.string.get_data_fail);
                    LogUtils.i(TAG,String.valueOf(response.responseCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Shows the failure toast and logs the exception message carried by the response.
                if (what == 1){
                    ToastUtils.showToast(R.string.get_data_fail);
                    LogUtils.e(TAG,response.getException().getMessage());
                }

            }

            @Override
            public void onFinish(int what) {
                // After a load-more that left the row count unchanged, pageNum is decremented.
                // Example: 10 rows on page 1, a pull-up asks for page 2; if nothing is added the
                // count stays 10, and pageNum returns to 1 so the next pull-up retries page 2.
                superSwipeRefreshLayout.setRefreshing(false);
                if (!isRefresh && dataList.size() == size) pageNum--;
            }
        });
    }
    private void parseData(String result){
        try{
            // Rows change only when the body parses, code equals 1 and data is non-null; other
            // results show the fetch-failure toast, and thrown exceptions show the system-error
            // toast.
            Order order = JSONObject.parseObject(result, Order.class);
            if (order != null){
                if (order.code == 1){
                    List<Order.Data> data = order.data;
                    if (data != null){
                        // The empty toast does not stop the update, so an empty refresh still
                        // leaves the list cleared.
                        if (data.isEmpty()){
                            ToastUtils.showToast(R.string.get_data_empty);
                        }
                        if (isRefresh){
                            dataList.clear();
                        }
                        dataList.addAll(data);
                        completedAdapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(R.string.get_data_fail);
                    }
                }else{
                    ToastUtils.showToast(R.string.get_data_fail);
                }
            }else{
                ToastUtils.showToast(R.string.get_data_fail);
            }
        }catch (Exception e){
            ToastUtils.showToast(R.string.system_error);
            LogUtils.e(TAG,e.getMessage());
        }
    }
    /**
     * Set by onRefresh; true means replace the rows and never roll back pageNum, false means
     * append.
     */
    private boolean isRefresh = true;
    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
        isRefresh = direction == SuperSwipeRefreshLayout.Direction.TOP;
        // Example: pageNum 3 and a bottom pull gives 4; a top pull gives 1 whatever the old value
        // was.
        pageNum = isRefresh ? 1 : ++pageNum;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped order's id and its two map ids to WaitArrivalActivity; position
        // indexes dataList directly because the adapter shows that list.
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId",dataList.get(position).orderId);
        data.put("mapServiceId",dataList.get(position).mapServiceId);
        data.put("mapTerminalId",dataList.get(position).mapTerminalId);
        IntentUtils.startActivity(getActivity(),WaitArrivalActivity.class,data);
    }
}
