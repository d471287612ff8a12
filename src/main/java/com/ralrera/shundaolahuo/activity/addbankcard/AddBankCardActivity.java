/*
 * Collects a cardholder's name, card number, ID number, reserved phone and SMS code, then binds
 * the card through two POST calls. The code button posts the phone number to the checkcode
 * endpoint. When the JSON reply has code 1, the handler runs a one-second countdown that keeps the
 * button disabled, and every failure path calls setDefaule to re-enable it. Submit checks each
 * field in turn, then posts them with the logged-in user's id and closes the screen when the
 * reply's code is 1. The activity registers with EventBus in init and unregisters in onDestroy,
 * showing arrival and leave alerts only while it is the top activity.
 */
package com.ralrera.shundaolahuo.activity.addbankcard;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.bean.ArrivePoint;
import com.ralrera.shundaolahuo.bean.MessageEvent;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.StackTopNameUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.card_code)
    EditText cardCode;
    @BindView(R.id.id_num)
    EditText idNum;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.load_code)
    TextView loadCode;
    @BindView(R.id.i_code)
    EditText iCode;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_add_bank_card;
    }

    @Override
    public void init() {
        // This registration must be matched by the unregister in onDestroy; otherwise the bus
        // keeps a reference to the finished activity and keeps delivering events to it.
        EventBus.getDefault().register(this);
    }

    /**
     * One handler serves all three clickable views: the binding class forwards each view's clicks
     * here, and the view id picks the action.
     */
    @OnClick({R.id.back, R.id.load_code, R.id.submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.load_code:
                getCode();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * Seconds left in the verification-code countdown; each handler tick decrements it, and
     * setDefaule puts it back to 60 before re-enabling the button.
     */
    int num = 60;
    /**
     * Each message 0 is one tick: above 1 it counts down, shows the remaining seconds and
     * schedules the next tick a second later; at 1 it resets the button. Starting from 60, the
     * label reads 59s after one second and 1s after 59 seconds, and the reset comes at the 60th
     * second.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (num <= 1) {
                    setDefaule();
                } else {
                    num--;
                    loadCode.setText(num + "s");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Refuses an empty phone, then disables the button and shows the starting count before the
     * request, so further taps are ignored while the request is in flight; the countdown itself
     * only starts once parseCodeData sees a successful reply.
     */
    private void getCode() {
        String sTel = phone.getText().toString().trim();
        if (TextUtils.isEmpty(sTel)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        loadCode.setEnabled(false);
        loadCode.setText(num + "s");
        Map<String, Object> param = new HashMap<>();
        param.put("userPhone", sTel);
        // Request id 1 is handed back to every callback as what, which is why each callback checks
        // what == 1.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/send/checkcode", param, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                MProgressDialog.showProgress(AddBankCardActivity.this, "验证码获取中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // A non-200 reply is treated like a network error: the button is re-enabled and
                // the failure toast is shown.
                if (what == 1 && response.responseCode() == 200) {
                    parseCodeData(response.get());
                } else {
                    setDefaule();
                    ToastUtils.showToast("获取验证码失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("获取验证码失败");
                    setDefaule();
                }
            }

            @Override
            public void onFinish(int what) {
                // Closing the dialog in onFinish covers both the success and the failure path.
                if (MProgressDialog.isShowing()) {
                    MProgressDialog.dismissProgress();
                }
            }
        });
    }

    /**
     * Returns the code button to its idle state: count back to 60, clickable, default label.
     */
    public void setDefaule() {
        num = 60;
        handler.removeCallbacksAndMessages(num);
        loadCode.setEnabled(true);
        loadCode.setText("获取验证码");
    }

    /**
     * The countdown begins only here, when the reply parses and its code is 1; a null result, any
     * other code, or a parse exception all call setDefaule, so the user can request a new code.
     */
    private void parseCodeData(String data) {
        try {
            Result result = JSONObject.parseObject(data, Result.class);
            if (result != null && result.code == 1){
                handler.sendEmptyMessageDelayed(0, 1000);
                ToastUtils.showToast("验证码发送成功");
            } else {
                setDefaule();
                ToastUtils.showToast("获取验证码失败");
            }
        } catch (Exception e) {
            setDefaule();
        }
    }

    /**
     * Fields are checked in the order name, card number, ID number, phone, code, and the method
     * stops at the first empty one with that field's toast, so a tap shows at most one message.
     */
    private void submit() {
        String sName = name.getText().toString().trim();
        if (TextUtils.isEmpty(sName)) {
            ToastUtils.showToast("请挂卡人姓名");
            return;
        }
        String sCardCode = cardCode.getText().toString().trim();
        if (TextUtils.isEmpty(sCardCode)) {
            ToastUtils.showToast("请输入银行卡号");
            return;
        }
        String sIdNum = idNum.getText().toString().trim();
        if (TextUtils.isEmpty(sIdNum)) {
            ToastUtils.showToast("请输入身份证号");
            return;
        }
        String sPhone = phone.getText().toString().trim();
        if (TextUtils.isEmpty(sPhone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        String sCode = iCode.getText().toString().trim();
        if (TextUtils.isEmpty(sCode)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }
        // The progress dialog is shown here rather than in onStart; onFinish closes it whether the
        // request succeeds or fails.
        MProgressDialog.showProgress(this, "绑定中");
        HashMap<String, Object> data = new HashMap<>();
        data.put("ownerCardNum", sIdNum);
        data.put("checkCode", sCode);
        data.put("ownerName", sName);
        data.put("cardNum", sCardCode);
        data.put("reservePhone", sPhone);
        // The user id comes from the account held in BaseApplication.AccountInfo.
        data.put("userId", BaseApplication.AccountInfo.id);
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/bind/bank/card", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        String data = response.get();
                        if (TextUtils.isEmpty(data)) {
                            ToastUtils.showToast("绑定失败");
                        } else {
                            Result result = JSONObject.parseObject(data, Result.class);
                            // The server's message is shown whether or not binding worked; only
                            // code 1 closes the screen.
                            ToastUtils.showToast(result.message);
                            if (result.code == 1){
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        ToastUtils.showToast("绑定失败");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("绑定失败");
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so the handler does not update the label after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDialogMessage(MessageEvent messageEvent) {
        // Other activities subscribe to the same events, and this class check lets only the
        // activity on top of the stack show the alert.
        Class clazz = StackTopNameUtils.getStackTopActivityClass();
        if (this.getClass() != clazz) {
            return;
        }
        ArrivePoint data = (ArrivePoint) messageEvent.getData();
        if (messageEvent.getType() == MessageEvent.ARRIVE_POINT) {
            ToastUtils.showToast(data.contentAlert);
        } else if (messageEvent.getType() == MessageEvent.LEAVE_POINT) {
            ToastUtils.showToast(data.contentAlert);
        }
    }
}
