/*
 * Lets the user file a complaint against one order. init reads the order id from the launching
 * intent. The submit button checks the trimmed title and description, then posts them with the
 * logged-in user's id. The response listener shows a progress dialog while the request runs and
 * toasts the server's message. The screen closes only when the parsed result code is 1; every
 * other path leaves the form open with a failure toast.
 */
package com.ralrera.shundaolahuo.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.maning.mndialoglibrary.MProgressDialog;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.activity.base.BaseActivity;
import com.ralrera.shundaolahuo.activity.base.BaseApplication;
import com.ralrera.shundaolahuo.bean.Result;
import com.ralrera.shundaolahuo.util.HttpUtils;
import com.ralrera.shundaolahuo.util.ToastUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 投诉订单,填写标题和内容后提交
 */
public class ComplainActivity extends BaseActivity {
    @BindView(R.id.complainTitle)
    EditText complainTitle;
    @BindView(R.id.complainContent)
    EditText complainContent;

    /**
     * The order the complaint is about; it is set once in init and sent unchanged with every
     * submit.
     */
    private String orderId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_complain;
    }

    @Override
    public void init() {
        // Expects the intent to carry a serializable "data" HashMap holding a String under
        // "orderId"; the cast and get assume both are present.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        orderId = (String) data.get("orderId");
    }

    @OnClick({R.id.back, R.id.submit})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    /**
     * The title is checked before the description, so with both empty only the title prompt shows.
     * Because of trim, input made only of spaces counts as empty.
     */
    private void submit() {
        String title = complainTitle.getText().toString().trim();
        String description = complainContent.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showToast("请输入投诉标题");
        } else if (TextUtils.isEmpty(description)) {
            ToastUtils.showToast("请输入投诉内容");
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("orderId", orderId);
            // Read from the static AccountInfo, which BaseApplication fills from saved
            // preferences, so this is empty when no id is saved.
            param.put("userId", BaseApplication.AccountInfo.id);
            param.put("title", title);
            param.put("description", description);
            // Both callbacks compare against request tag 1, so a change here must be matched in
            // onSucceed and onFailed.
            HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/add/order/complaint", param, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    MProgressDialog.showProgress(ComplainActivity.this, "提交中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (what == 1) {
                        if (response.responseCode() == 200) {
                            try {
                                String data = response.get();
                                // An empty body, a non-200 code, a parse exception and onFailed
                                // all end in the same toast.
                                if (TextUtils.isEmpty(data)) {
                                    ToastUtils.showToast("提交失败");
                                } else {
                                    Result result = JSONObject.parseObject(data, Result.class);
                                    ToastUtils.showToast(result.message);
                                    // Any code other than 1 keeps the screen open with the
                                    // server's message, so the user can edit the text and
                                    // resubmit.
                                    if (result.code == 1) {
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast("提交失败");
                            }
                        } else {
                            ToastUtils.showToast("提交失败");
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    if (what == 1) {
                        ToastUtils.showToast("提交失败");
                    }
                }

                @Override
                public void onFinish(int what) {
                    // onFinish runs after both success and failure, so the dialog is closed on
                    // either path; the isShowing check skips the dismiss when no dialog is up.
                    if (MProgressDialog.isShowing()) {
                        MProgressDialog.dismissProgress();
                    }
                }
            });
        }
    }
}
