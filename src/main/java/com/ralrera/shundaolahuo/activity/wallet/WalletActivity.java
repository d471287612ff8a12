/*
 * Shows the user's wallet: the current balance and a paged list of balance changes, with
 * pull-to-refresh. init registers for EventBus events and fetches the balance, whose response also
 * fills the list. A top pull resets to page 1 and fetches the balance again, which replaces the
 * list. A bottom pull moves to the next page and appends its rows, and steps pageNum back if
 * nothing was added. Index 0 of the list is always a blank placeholder for the adapter's layout.
 * Events can reload the balance or show arrive/leave alerts while this screen is on top.
 */
package com.ralrera.shundaolahuo.activity.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.banklist.BankListActiviy;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.putforward.PutforwardActivity;
import com.ralrera.shundaolahuo.adapter.BalanceDetailAdapter;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.Balance;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.balance)
    TextView tvBalance;
    @BindView(R.id.detail_list)
    ListView detailList;
    @BindView(R.id.superSwipeRefreshLayout)
    SuperSwipeRefreshLayout superSwipeRefreshLayout;

    private BalanceDetailAdapter balanceDetailAdapter;
    private List<Balance.Data.BalanceChange> balanceChangeList;
    private String currentBalance;//当前余额

    /**
     * Page 1 is the list that comes with the balance response, so the first bottom pull asks for
     * page 2.
     */
    private int pageNum = 1;
    /**
     * Set on every pull: true for a top pull, false for a bottom pull.
     */
    private boolean isRefresh;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void init() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        balanceChangeList = new ArrayList<>();
        balanceChangeList.add(new Balance.Data.BalanceChange());//第一条数据，为空，适配界面
        balanceDetailAdapter = new BalanceDetailAdapter(this);
        balanceDetailAdapter.setData(balanceChangeList);
        detailList.setAdapter(balanceDetailAdapter);
        superSwipeRefreshLayout.setOnRefreshListener(this);
        findUserBalance();
    }

    private void findUserBalance() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", BaseApplication.AccountInfo.id);
        // Request code 1 is the only one used, and each callback checks it before acting.
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/user/balance", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A non-200 status or a different request code counts as failure and only shows a
                // toast.
                if (what == 1 && response.responseCode() == 200) {
                    String result = response.get();
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showToast("获取钱包信息失败");
                    } else {
                        // A code of 1 is the only success value; any other code leaves the balance
                        // and list unchanged.
                        Balance balance = JSONObject.parseObject(result, Balance.class);
                        if (balance.code == 1) {
                            Balance.Data data = balance.data;
                            if (data == null) {
                                ToastUtils.showToast("获取钱包信息失败");
                            } else {
                                currentBalance = data.currentBalance;//当前余额
                                tvBalance.setText(data.currentBalance);//设置当前余额
                                if (data.balanceChangeList == null) {
                                    ToastUtils.showToast("获取余额信息失败");
                                } else {
                                    // Clearing first drops any pages appended by earlier bottom
                                    // pulls, and re-adding the blank entry keeps it at index 0.
                                    balanceChangeList.clear();
                                    balanceChangeList.add(new Balance.Data.BalanceChange());//第一条数据，为空，适配界面
                                    balanceChangeList.addAll(data.balanceChangeList);
                                    balanceDetailAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showToast("获取钱包信息失败");
                        }
                    }
                } else {
                    ToastUtils.showToast("获取钱包信息失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("获取钱包信息失败");
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after either onSucceed or onFailed, so the refresh spinner stops in every
                // case.
                superSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @OnClick({R.id.back, R.id.my_card, R.id.put_forward})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.my_card:
                myCard();
                break;
            case R.id.put_forward:
                putForward();
                break;
        }
    }

    private void putForward() {
        HashMap<String,Object> data = new HashMap<>();
        // currentBalance is still null if no balance response has succeeded yet.
        data.put("money",currentBalance);
        IntentUtils.startActivity(this, PutforwardActivity.class,data);
    }

    private void myCard() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("isClick", "0");
        IntentUtils.startActivity(this, BankListActiviy.class, data);
    }

    public void back() {
        finish();
    }

    @Override
    public void onRefresh(SuperSwipeRefreshLayout.Direction direction) {
        // Any direction other than TOP is treated as a request for the next page.
        isRefresh = direction == SuperSwipeRefreshLayout.Direction.TOP;
        if (isRefresh) {
            pageNum = 1;
            findUserBalance();
        } else {
            // The page number goes up before the request; findBalanceChangeList's onFinish undoes
            // this if no rows arrived.
            pageNum++;
            findBalanceChangeList();
        }
    }

    /**
     * 分页获取余额更多信息
     */
    private void findBalanceChangeList() {
        // The size before the request lets onFinish tell whether this page added anything.
        final int size = balanceChangeList.size();
        HashMap<String, Object> data = new HashMap<>();
        data.put("userId", BaseApplication.AccountInfo.id);
        data.put("pageNum", pageNum + "");
        data.put("pageSize", "10");
        HttpUtils.requestPostData(1, "http://203.0.113.1/core-business/find/balance/change/list", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    String result = response.get();
                    if (TextUtils.isEmpty(result)) {
                        ToastUtils.showToast("获取余额信息失败");
                    } else {
                        // This endpoint's data is a bare array of changes, so it is read as a
                        // string and parsed with parseArray rather than into Balance.
                        JSONObject jsonObject = (JSONObject) JSONObject.parse(result);
                        int code = jsonObject.getIntValue("code");
                        if(code == 1){
                            String sData = jsonObject.getString("data");
                            // An empty data field adds nothing and shows no toast; onFinish then
                            // rolls pageNum back.
                            if(!TextUtils.isEmpty(sData)){
                                List<Balance.Data.BalanceChange> balanceChanges = JSONObject.parseArray(sData,Balance.Data.BalanceChange.class);
                                if(balanceChanges == null){
                                    ToastUtils.showToast("获取余额信息失败");
                                }else{
                                    balanceChangeList.addAll(balanceChanges);
                                    balanceDetailAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            ToastUtils.showToast("获取余额信息失败");
                        }
                    }
                } else {
                    ToastUtils.showToast("获取余额信息失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("获取余额信息失败");
                }
            }

            @Override
            public void onFinish(int what) {
                superSwipeRefreshLayout.setRefreshing(false);
                // Example: the list holds the placeholder plus 10 rows (size 11) and pageNum
                // becomes 2. If page 2 adds nothing, the size stays 11, pageNum returns to 1, and
                // the next pull asks for page 2 again. Failures and error codes roll back the same
                // way.
                if (balanceChangeList.size() == size) pageNum--;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
        // UPDATE_MONEY reloads the balance, which also rebuilds the list from the response.
        if (messageEvent.getType() == MessageEvent.UPDATE_MONEY) {//刷新余额
            findUserBalance();
        }
        // ARRIVE_POINT and LEAVE_POINT are handled the same way: both carry an ArrivePoint and
        // toast its contentAlert.
        if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (this.getClass() == clazz) {//仅当本页面在栈顶时提示
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
        if(messageEvent.getType() == MessageEvent.LEAVE_POINT){
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (this.getClass() == clazz){//仅当本页面在栈顶时提示
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
    }
}
