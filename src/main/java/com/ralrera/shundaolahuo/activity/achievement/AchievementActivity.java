/*
 * Shows the user's performance commission for one month and lets them step back through earlier
 * months. month is an offset that starts at 0 and drops by one for each earlier month, and each
 * request turns it into a start and end time. shownMonth remembers the offset whose figures are on
 * screen, and onFinish copies it back into month so that a failed or rejected request leaves the
 * two values in step. The detail list from the last good response is handed to ExtractActivity on
 * request. While registered with EventBus, the screen shows arrival and departure alerts, but only
 * when it is the top activity.
 */
package com.ralrera.shundaolahuo.activity.achievement;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.extract.ExtractActivity;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.Performance;
import com.ralrera.shundaolahuo.util.DateUtils;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AchievementActivity extends BaseActivity {
    @BindView(R.id.current_balance)
    TextView currentBalance;
    @BindView(R.id.balance)
    TextView balance;
    /**
     * Details of the last month that loaded with code 1; null until such a response arrives.
     */
    private List<Performance.Data.PerformanceDetail> performanceDetailList;
    /**
     * Offset of the month being requested; next never raises it above 0.
     */
    private int month;
    /**
     * Offset of the month whose figures are on screen.
     */
    private int shownMonth;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_achievement;
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy. The pair must stay matched, or EventBus
        // keeps delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        findData();
    }

    @OnClick({R.id.pre, R.id.back, R.id.look_details, R.id.next})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                back();
                break;
            case R.id.next://下一月
                // This check stops next at the starting month, so the screen cannot move past it.
                if (month < 0) {
                    month++;
                    findData();
                }
                break;
            case R.id.pre://上一月
                // There is no lower bound, so previous can step back any number of months.
                month--;
                findData();
                break;
            case R.id.look_details://查看详情
                lookDetails();
                break;
        }
    }

    private void findData() {
        // The helper's result is split at the comma, and its first two parts are sent as startTime
        // and endTime for the month at this offset.
        String result = DateUtils.getMonthFirstAndLast(month);
        String array[] = result.split(",");
        Map<String, Object> param = new HashMap<>();
        param.put("startTime", array[0]);
        param.put("endTime", array[1]);
        param.put("userId", BaseApplication.AccountInfo.id);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/user/performance", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(AchievementActivity.this, "获取数据中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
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
                // Worked example: with month -1 on screen, pressing previous sets month to -2. If
                // that request fails, month returns to -1 here, so the next press asks for -2
                // again instead of -3. On success shownMonth was already set to -2, so nothing
                // changes.
                month = shownMonth;
            }
        });
    }

    private void parseData(String json) {
        try {
            Performance performance = JSONObject.parseObject(json, Performance.class);
            // Only code 1 updates the screen. Any other code, or a parse error, leaves the
            // previous month's text and performanceDetailList in place, and onFinish sets month
            // back to that month.
            if (performance.code == 1) {
                shownMonth = month;
                currentBalance.setText(DateUtils.getYearMonth(month) + "业绩提成");
                balance.setText("￥" + performance.data.totalChange);
                performanceDetailList = performance.data.performanceDetailList;
            }
        } catch (Exception e) {
            ToastUtils.showToast(R.string.system_error);
        }
    }

    private void lookDetails() {
        // A list that is empty, or not yet loaded, gives a toast instead of opening an empty
        // screen.
        if (performanceDetailList == null || performanceDetailList.isEmpty()) {
            ToastUtils.showToast("暂无明细");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        // The list is passed under the key performanceDetailList through IntentUtils.
        data.put("performanceDetailList", performanceDetailList);
        IntentUtils.startActivity(this, ExtractActivity.class, data);
    }

    /*
         返回
    */
    public void back() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogMessage(MessageEvent messageEvent) {
        // Events reach every registered instance, so only the instance whose class is on top of
        // the stack shows the alert.
        Class clazz = StackTopNameUtils.getStackTopActivityClass();
        if (getClass() == clazz) {
            ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
            // Both event types show the same contentAlert text, and other types show nothing.
            if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
                ToastUtils.showToast(arrivePoint.contentAlert);
            } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
    }
}
