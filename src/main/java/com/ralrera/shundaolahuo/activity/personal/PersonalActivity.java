/*
 * Shows the user's profile from values saved under SPUtils keys and routes each menu row to its
 * screen. init() reads account, nickName, refereeName, headImg and serviceTel once, each
 * defaulting to an empty string, and keeps the service number in tel for the dial row. click(View)
 * switches on the tapped id: back finishes, five rows start their activities, and the service row
 * opens the dialer or, with no number, shows a toast.
 */
package com.ralrera.shundaolahuo.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.LeaveMsg1Activity;
import com.ralrera.shundaolahuo.activity.achievement.AchievementActivity;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.order.OrderActivity;
import com.ralrera.shundaolahuo.activity.order.RentPlaceOrderActivity;
import com.ralrera.shundaolahuo.activity.wallet.WalletActivity;
import com.ralrera.shundaolahuo.util.ImageUtils;
import com.ralrera.shundaolahuo.util.IntentUtils;
import com.ralrera.shundaolahuo.util.SPUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;

/**
 * Description: 个人中心,显示保存的用户信息和各个功能入口
 */
public class PersonalActivity extends BaseActivity {
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.account)
    TextView account;
    @BindView(R.id.referee)
    TextView referee;
    @BindView(R.id.serviceTel)
    TextView serviceTel;

    /**
     * Copied from the saved serviceTel in init(); an empty value turns the dial row into a toast
     * in click().
     */
    private String tel;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal;
    }

    @Override
    public void init() {
        // The casts assume each key was saved as a String; the empty default also covers keys
        // never saved.
        String sAccount = (String) SPUtils.get("account", "");
        String sNickName = (String) SPUtils.get("nickName", "");
        //没有昵称时显示账号
        nickName.setText(TextUtils.isEmpty(sNickName) ? sAccount : sNickName);
        account.setText(sAccount);
        String refereeName = (String) SPUtils.get("refereeName", "");
        // An empty referee name shows a placeholder word after the label instead of nothing.
        referee.setText("推荐人:" + (TextUtils.isEmpty(refereeName) ? "无" : refereeName));
        ImageUtils.loadImage(head, (String) SPUtils.get("headImg", ""));
        tel = (String) SPUtils.get("serviceTel", "");
        serviceTel.setText(tel);
    }

    @OnClick({R.id.back, R.id.my_order, R.id.wallet, R.id.achievement, R.id.leave_msg,
            R.id.rent_order, R.id.service_tel})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.my_order://我的订单
                IntentUtils.startActivity(this, OrderActivity.class);
                break;
            case R.id.wallet://我的钱包
                IntentUtils.startActivity(this, WalletActivity.class);
                break;
            case R.id.achievement://我的佣金
                IntentUtils.startActivity(this, AchievementActivity.class);
                break;
            case R.id.leave_msg://留言
                IntentUtils.startActivity(this, LeaveMsg1Activity.class);
                break;
            case R.id.rent_order://租车下单
                IntentUtils.startActivity(this, RentPlaceOrderActivity.class);
                break;
            case R.id.service_tel://客服电话
                if (TextUtils.isEmpty(tel)) {
                    ToastUtils.showToast("暂无客服电话");
                } else {
                    // ACTION_DIAL only fills the number into the dialer without placing the call;
                    // e.g. tel "12345" becomes the URI tel:12345.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tel));
                    startActivity(intent);
                }
                break;
        }
    }
}
