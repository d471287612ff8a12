/*
 * Shows a push-message dialog in one of two modes, chosen by whether the intent carries a "data"
 * map. Without the map, the user is told the account was signed in elsewhere and only ok is shown.
 * ok clears the saved id, reloads the account, calls destoryAll on the activity manager and opens
 * login. With the map, the message follows isShow. see forwards the same map to
 * WaitArrivalActivity, while cancle just closes.
 */
package com.ralrera.shundaolahuo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.activity.login.LoginActivity;
import com.ralrera.shundaolahuo.activity.route.WaitArrivalActivity;
import com.ralrera.shundaolahuo.util.ActivityManager;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;

import java.util.HashMap;

/**
 * Description: 推送消息的对话框页面。没有参数时为账号在其他地方登录;
 * 有参数时isShow为"2"表示司机取消了订单,"3"表示有费用待支付
 */
public class DialogActivity extends BaseActivity {
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.see)
    TextView see;
    @BindView(R.id.cancle)
    TextView cancle;

    /**
     * Null in forced-logout mode; otherwise it is passed as-is to WaitArrivalActivity by the see
     * button.
     */
    private HashMap<String, Object> data;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dialog;
    }

    @Override
    public void init() {
        // Stops a tap outside the dialog from closing it, so the user has to press one of the
        // visible buttons.
        setFinishOnTouchOutside(false);
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data == null) {
            //强制下线
            content.setText("您的账号已在其他设备登录,请重新登录");
            ok.setVisibility(View.VISIBLE);
            see.setVisibility(View.GONE);
            cancle.setVisibility(View.GONE);
        } else {
            String isShow = (String) data.get("isShow");
            // Any isShow other than "2" or "3", null included, leaves content at its layout text
            // but still switches to the see and cancle buttons.
            if ("2".equals(isShow)) {
                content.setText("您的订单已被司机取消");
            } else if ("3".equals(isShow)) {
                // The amount is appended with its own toString, so a value of 25.5 reads
                // "...待支付金额25.5元".
                Object totalForPayAmount = data.get("totalForPayAmount");
                if (totalForPayAmount == null) {
                    content.setText("您有订单费用待支付");
                } else {
                    content.setText("您有订单费用待支付,待支付金额" + totalForPayAmount + "元");
                }
            }
            ok.setVisibility(View.GONE);
            see.setVisibility(View.VISIBLE);
            cancle.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ok, R.id.see, R.id.cancle})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // Only the id key is cleared, so after initAccountInfo AccountInfo.id reads back
                // as empty. account, passWord, token and registrionId are reloaded with their
                // stored values.
                SPUtils.put("id", "");
                BaseApplication.initAccountInfo();
                // Runs before LoginActivity starts, so the new login screen is not yet among the
                // activities it acts on.
                ActivityManager.getActivityManager().destoryAll();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.see:
                //订单页面会根据isShow弹出对应的对话框
                IntentUtils.startActivity(this, WaitArrivalActivity.class, data);
                finish();
                break;
            case R.id.cancle:
                finish();
                break;
        }
    }
}
