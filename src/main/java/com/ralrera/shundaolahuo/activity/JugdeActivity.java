/*
 * Collects a rating for a driver: three star bars, labeled by their toasts as manner, vehicle
 * condition and delivery speed, plus free text, then posts them with the intent's parameter map.
 * init makes the bars whole-number, registers this activity as their listener and sets each to 5.
 * onStarChange copies each bar's mark into its score field, and submit checks those scores before
 * sending. A response with code 1 closes the screen.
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
import com.ralrera.shundaolahuo.view.StarBar;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;

public class JugdeActivity extends BaseActivity implements StarBar.OnStarChangeListener {
    @BindView(R.id.jugdeContent)
    EditText jugdeContent;
    @BindView(R.id.jugde1)
    StarBar jugde1;
    @BindView(R.id.jugde2)
    StarBar jugde2;
    @BindView(R.id.jugde3)
    StarBar jugde3;

    /**
     * Scores start at 0, which submit treats as not rated. onStarChange is the only place they are
     * assigned.
     */
    private int mannerScore;
    private int vehicleScore;
    private int efficiencyScore;
    /**
     * Parameter map from the intent extra "data"; submit adds the review fields to it in place.
     */
    private HashMap<String, Object> data;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_jugde;
    }

    @Override
    public void init() {
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

        jugde1.setIntegerMark(true);
        jugde2.setIntegerMark(true);
        jugde3.setIntegerMark(true);

        // The listeners are registered before the initial setStarMark calls below.
        jugde1.setOnStarChangeListener(this);
        jugde2.setOnStarChangeListener(this);
        jugde3.setOnStarChangeListener(this);

        jugde1.setStarMark(5);
        jugde2.setStarMark(5);
        jugde3.setStarMark(5);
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

    private void submit() {
        String sJugdeContent = jugdeContent.getText().toString().trim();
        // The checks run in this order and stop at the first score that is zero or less, so only
        // one toast appears.
        if (mannerScore <= 0) {
            ToastUtils.showToast("服务态度未评价");
        } else if (vehicleScore <= 0) {
            ToastUtils.showToast("车体状况未评价");
        } else if (efficiencyScore <= 0) {
            ToastUtils.showToast("送货速度未评价");
        } else {
            // The text may be empty; only the three scores are required.
            data.put("content", sJugdeContent);
            // Scores are sent as strings.
            data.put("efficiencyScore", "" + efficiencyScore);
            data.put("mannerScore", "" + mannerScore);
            data.put("vehicleScore", "" + vehicleScore);
            data.put("userId", BaseApplication.AccountInfo.id);
            HttpUtils.requestPostData(1, "http://203.0.113.10/core-business/add/comment", data, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    MProgressDialog.showProgress(JugdeActivity.this, "提交中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (what == 1) {
                        // A response other than 200 shows no toast; the progress dialog is still
                        // dismissed in onFinish.
                        if (response.responseCode() == 200) {
                            try {
                                String data = response.get();
                                // An empty body counts as a failed submit.
                                if (TextUtils.isEmpty(data)) {
                                    ToastUtils.showToast("提交失败");
                                } else {
                                    Result result = JSONObject.parseObject(data, Result.class);
                                    ToastUtils.showToast(result.message);
                                    // Only code 1 closes the screen; for any other code the
                                    // message is shown and the user stays on the form.
                                    if (result != null && result.code == 1) {
                                        finish();
                                    }
                                }
                            } catch (Exception e) {
                                ToastUtils.showToast("提交失败");
                            }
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
                    if (MProgressDialog.isShowing()) {
                        MProgressDialog.dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    public void onStarChange(StarBar starBar, float mark) {
        if (starBar == jugde1) {
            // The cast truncates toward zero, so a mark of 4.7 becomes 4. With integer marks set
            // in init, a mark of 4.0 becomes 4.
            mannerScore = (int) mark;
        } else if (starBar == jugde2) {
            vehicleScore = (int) mark;
        } else if (starBar == jugde3) {
            efficiencyScore = (int) mark;
        }
    }
}
