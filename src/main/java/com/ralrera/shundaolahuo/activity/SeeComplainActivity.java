/*
 * Shows a complaint filed on an order together with its reply. init reads the order ID from the
 * intent's serialized map and posts it to the complaint lookup service. The response is parsed
 * into OrderComplain, and each entry is routed by its complaint type to fill either the complaint
 * part of the screen or the reply part. Failures of every kind end in a toast, and back closes the
 * screen.
 */
package com.ralrera.shundaolahuo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.bean.OrderComplain;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ImageUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

public class SeeComplainActivity extends BaseActivity {
    @BindView(R.id.icon1)
    ImageView icon1;
    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.icon3)
    ImageView icon3;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    EditText tvContent;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.answer)
    EditText answer;
    /**
     * Set once in init and read only by findReason.
     */
    private String orderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complain_see;
    }

    @Override
    public void init() {
        // Expects a HashMap under the "data" extra that carries an "orderId" string.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
        findReason();
    }

    private void findReason() {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        // Request id 1 is the value the callbacks compare against to recognise this request's
        // responses.
        HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/find/order/complaint", data, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Any status other than HTTP 200 for request 1 is treated as a failed fetch.
                if (what == 1 && response.responseCode() == 200) {
                    try {
                        OrderComplain complain = JSONObject.parseObject(response.get(), OrderComplain.class);
                        // Entries are applied in list order, so when two entries share a kind, the
                        // later entry's text and images are the ones left on screen.
                        if (complain.code == 1) {
                            for (OrderComplain.Data d :
                                    complain.data) {
                                // Type "1" is the complaint itself, shown with up to three photos,
                                // a title and a description. Any other type is taken as the reply,
                                // and only its creation time and description are shown.
                                if ("1".equals(d.complaintType)) {
                                    ImageUtils.loadImage(icon1, d.photo1);
                                    ImageUtils.loadImage(icon2, d.photo2);
                                    ImageUtils.loadImage(icon3, d.photo3);
                                    tvTitle.setText(d.title);
                                    tvContent.setText(d.description);
                                } else {
                                    time.setText(d.createTime);
                                    answer.setText(d.description);
                                }
                            }
                        }
                        // The server's message is shown whatever the code, so a code other than 1
                        // still tells the user why nothing was filled.
                        ToastUtils.showToast(complain.message);
                    } catch (Exception e) {
                        ToastUtils.showToast("获取数据失败");
                    }
                } else {
                    ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (what == 1) {
                    ToastUtils.showToast("获取数据失败");
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @OnClick(R.id.back)
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
        }
    }
}
