/*
 * Shows the freight fee settlement screen for one order. init reads the order map from the intent
 * and requests the order's fee list. setItemData then fills the unpaid and paid rows, shows the
 * server's total, and enables pay only when unpaid items exist. Pressing pay posts the order map
 * plus the unpaid item ids to the prepay endpoint for the ticked payment box, then hands the
 * returned parameters to the WeChat or Alipay SDK. Alipay results reach the main thread through
 * mHandler, while EventBus events can close the screen or show location alerts, so init registers
 * with EventBus and onDestroy unregisters it.
 */
package com.ralrera.shundaolahuo.activity.premium;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.AliPayResult;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.FeeItem;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.PayInfo;
import com.ralrera.shundaolahuo.bean.PayResult;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运费结算页面
 */
public class PremiumActivity extends BaseActivity {

    @BindView(R.id.pay_item)
    LinearLayout payItem;

    @BindView(R.id.not_pay_item)
    LinearLayout notPayItem;

    @BindView(R.id.money)
    TextView money;

    @BindView(R.id.pay)
    TextView pay;

    @BindView(R.id.alipay)
    CheckBox alipay;

    @BindView(R.id.wechatpay)
    CheckBox wechatpay;

    /**
     * Order parameters from the starting screen. findData reads orderId from it, and both pay
     * methods post the whole map after adding feeItemIds to it.
     */
    private HashMap<String, Object> data;
    private IWXAPI api;
    private AlertDialog dialog;
    /**
     * Unpaid fee item ids as returned by the server, sent unchanged as feeItemIds when paying.
     */
    private String feeItemIds;
    /**
     * Unpaid items from the last fee response. It is null until a response has been parsed, and
     * click ignores pay while it is null or empty.
     */
    private List<FeeItem.Data.PayItem> noPayItemList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_premium;
    }

    @Override
    public void init() {
        // Registering before any request lets messageEvent receive events for the screen's whole
        // life; onDestroy pairs this with unregister.
        EventBus.getDefault().register(this);
        // The starting intent must carry a HashMap under the "data" key, because findData and both
        // pay methods dereference this map.
        data = (HashMap) getIntent().getSerializableExtra("data");

        // The two listeners make the checkboxes act like radio buttons: ticking one unticks the
        // other. Unticking leaves both clear, so no method may be selected.
        alipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    wechatpay.setChecked(false);
                }
            }
        });

        wechatpay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    alipay.setChecked(false);
                }
            }
        });

        findData();
    }

    /**
     * 获取运费列表
     */
    private void findData(){
        HashMap<String, Object> param = new HashMap<>();
        param.put("orderId", data.get("orderId"));

        // Request code 1. onFailed does nothing, so after a network error the total and pay button
        // keep whatever state the layout gave them.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/order/fee/list", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // response.get() is the body text; empty or unparsable bodies are handled inside
                // parseFeeItemData.
                parseFeeItemData(response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * 解析
     * @param json
     */
    private void parseFeeItemData(String json){
        // Every failure path shows the same toast, sets the total to "0" and disables pay with the
        // inactive background. That covers an empty body, a code other than 1, missing data, or an
        // exception while parsing.
        try {
            if (TextUtils.isEmpty(json)){
                ToastUtils.showToast("未获取到支付条目");
                money.setText("0");
                pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg01);
                pay.setEnabled(false);
                return;
            }

            FeeItem feeItem = JSONObject.parseObject(json, FeeItem.class);
            // Only code 1 counts as success, and a success still needs a non-null data object to
            // fill the lists.
            if (feeItem != null && feeItem.code == 1) {
                if (feeItem.data != null){
                    setItemData(feeItem.data);
                    return;
                }else{
                    ToastUtils.showToast("未获取到支付条目");
                    money.setText("0");
                    pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg01);
                    pay.setEnabled(false);
                }
            } else {
                ToastUtils.showToast("未获取到支付条目");
                money.setText("0");
                pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg01);
                pay.setEnabled(false);
            }
        }catch (Exception e){
            ToastUtils.showToast("未获取到支付条目");
            money.setText("0");
            pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg01);
            pay.setEnabled(false);
        }
    }

    /**
     * 填充费用条目
     * @param data
     */
    private void setItemData(FeeItem.Data data){
        View v = null;

        // The server's total string is shown as is; no sum is computed from the item amounts.
        money.setText(data.noPayTotalMoney);
        feeItemIds = data.noPayItemIds;
        noPayItemList = data.noPayItemList;
        List<FeeItem.Data.PayItem> paidItemList = data.PaidItemList;

        // Pay is enabled only when at least one unpaid item exists. For example, a response with
        // two paid items and an empty unpaid list still leaves pay disabled.
        if (noPayItemList == null || noPayItemList.isEmpty()){
            pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg01);
            pay.setEnabled(false);
        }else{
            pay.setBackgroundResource(R.drawable.wait_receipt_cancle_order_bg);
            pay.setEnabled(true);
        }

        // Each item gets its own inflated row, appended in response order. Unpaid rows go into
        // notPayItem and paid rows into payItem.
        if (noPayItemList != null){
            for (FeeItem.Data.PayItem item : noPayItemList) {
                v = View.inflate(this, R.layout.item_fee_pay, null);
                TextView feeAmount = v.findViewById(R.id.fee_amount);
                TextView feeName = v.findViewById(R.id.fee_name);
                feeAmount.setText(item.feeAmount);
                feeName.setText(item.feeName);
                notPayItem.addView(v);
            }
        }

        // Paid items are only displayed and are not kept in a field.
        if (paidItemList != null){
            for (FeeItem.Data.PayItem item : paidItemList) {
                v = View.inflate(this, R.layout.item_fee_pay, null);
                TextView feeAmount = v.findViewById(R.id.fee_amount);
                TextView feeName = v.findViewById(R.id.fee_name);
                feeAmount.setText(item.feeAmount);
                feeName.setText(item.feeName);
                payItem.addView(v);
            }
        }
    }

    @OnClick({R.id.back, R.id.pay})
    public void click(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.pay:
                // Even while the button is enabled, this also rejects taps that arrive before any
                // fee list has been parsed.
                if (noPayItemList == null || noPayItemList.isEmpty()){
                    return;
                }
                // With neither box ticked the click does nothing.
                if (wechatpay.isChecked()){
                    payWechatOrder();
                }else if (alipay.isChecked()){
                    payAliOrder();
                }
                break;
        }
    }

    public void payWechatOrder(){
        // This changes the shared data map, so every later request from this screen also carries
        // feeItemIds.
        data.put("feeItemIds", feeItemIds);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/weapp/submit/prepay", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // Shown when the request starts. The error paths below close it, and onFinish
                // closes it again if it is still open.
                MProgressDialog.showProgress(PremiumActivity.this, "正在拉起支付中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only request code 1 with HTTP 200 is parsed; any other response just closes the
                // progress dialog.
                if(what == 1 && response.responseCode() == 200){
                    try {
                        PayInfo payInfo = JSONObject.parseObject(response.get(), PayInfo.class);
                        if (payInfo.code == 1){
                            // A new IWXAPI is created and registered on every attempt before the
                            // request is sent.
                            api = WXAPIFactory.createWXAPI(PremiumActivity.this, "YOUR_WECHAT_APP_ID");
                            api.registerApp("YOUR_WECHAT_APP_ID");

                            // Every field except packageValue is copied from the server's prepay
                            // reply; packageValue is the constant the SDK expects.
                            PayReq req = new PayReq();
                            req.appId = payInfo.data.appId;
                            req.partnerId = payInfo.data.partnerId;		// 商户号
                            req.prepayId = payInfo.data.prePayId;		// 预支付订单号
                            req.nonceStr = payInfo.data.nonceStr;		// 随机字符串
                            req.timeStamp = payInfo.data.timeStamp;		// 时间戳
                            req.packageValue = "Sign=WXPay";		// 固定值Sign=WXPay
                            req.sign = payInfo.data.paySign;		// 签名

                            // sendReq passes control to the WeChat app and returns no result here.
                            // The screen closes only when a PAY_SUCCESS event arrives.
                            api.sendReq(req);
                        }else{
                            ToastUtils.showToast(payInfo.message);
                        }
                    }catch (Exception e){
                        // Parse errors, including a reply without a data object, close the dialog
                        // without a toast.
                        if (MProgressDialog.isShowing()){
                            MProgressDialog.dismissProgress();
                        }
                    }
                }else{
                    if (MProgressDialog.isShowing()){
                        MProgressDialog.dismissProgress();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                ToastUtils.showToast("获取支付信息失败");
                if (MProgressDialog.isShowing()){
                    MProgressDialog.dismissProgress();
                }
            }

            @Override
            public void onFinish(int what) {
                if (MProgressDialog.isShowing()){
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    public void payAliOrder(){
        data.put("feeItemIds", feeItemIds);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/ali/submit/prepay", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(PremiumActivity.this, "正在拉起支付中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Same gate as the WeChat path: request code 1 with HTTP 200, otherwise the dialog
                // is just closed.
                if(what == 1 && response.responseCode() == 200){
                    try {
                        AliPayResult aliPayResult = JSONObject.parseObject(response.get(), AliPayResult.class);
                        if (aliPayResult.code == 1){
                            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                            // thread. The thread posts the raw result string to mHandler under
                            // SDK_PAY_FLAG.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PremiumActivity.this);
                                    String result = alipay.pay(aliPayResult.data, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // Sending through mHandler moves the result back to the main
                                    // thread, where the toast and finish run.
                                    mHandler.sendMessage(msg);
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }else{
                            ToastUtils.showToast(aliPayResult.message);
                        }
                    }catch (Exception e){
                        if (MProgressDialog.isShowing()){
                            MProgressDialog.dismissProgress();
                        }
                    }
                }else{
                    if (MProgressDialog.isShowing()){
                        MProgressDialog.dismissProgress();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (MProgressDialog.isShowing()){
                    MProgressDialog.dismissProgress();
                }
                // Unlike the WeChat path, the dialog is closed before the failure toast is shown.
                ToastUtils.showToast("获取支付信息失败");
            }

            @Override
            public void onFinish(int what) {
                if (MProgressDialog.isShowing()){
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string. Any other status shows a failure toast
                    // and leaves the screen open so the user can try again.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast("支付成功");
                        finish();
                    } else {
                        ToastUtils.showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Message code shared by the pay thread and mHandler; both sides must use the same value.
     */
    private static final int SDK_PAY_FLAG = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. PAY_SUCCESS closes the screen. ARRIVE_POINT and LEAVE_POINT show
     * their alert text only when this activity is on top of the stack, so the toast does not
     * appear while another screen is in front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent){
        if (messageEvent.getType() == MessageEvent.PAY_SUCCESS){
            finish();
        }else if (messageEvent.getType() == MessageEvent.ARRIVE_POINT){
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (PremiumActivity.this.getClass() == clazz){
                // For both location event types the event data must be an ArrivePoint, or this
                // cast throws.
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }else if (messageEvent.getType() == MessageEvent.LEAVE_POINT){
            Class clazz = StackTopNameUtils.getStackTopActivityClass();
            if (PremiumActivity.this.getClass() == clazz){
                ArrivePoint arrivePoint = (ArrivePoint) messageEvent.getData();
                ToastUtils.showToast(arrivePoint.contentAlert);
            }
        }
    }
}
